/*
 * Editor canvas whose tool tip text is computed by the owning DiagramEditor for each mouse event.
 */
package editor;

import java.awt.event.MouseEvent;

final class DiagramCanvas extends EditorCanvas {

    private DiagramEditor editor;

    DiagramCanvas(DiagramEditor parent, Inspector[] inspectors) {
	super(inspectors);
	editor = parent;
    }

    public final String getToolTipText(MouseEvent e) {
	return editor.getToolTipText(e);
    }
}
