/*
 * Swing action that forwards its action event to the editor's currently active tool through
 * deleteSelected.
 */
package editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteAction extends AbstractAction {

    private DiagramEditor editor;
    
    DeleteAction(DiagramEditor parent, String name) {
	super(name);
	editor = parent;
    }

    public final void actionPerformed(ActionEvent e) {
	editor.getTool().deleteSelected(e);
    }
}
