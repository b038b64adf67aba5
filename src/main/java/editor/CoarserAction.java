/*
 * Doubles the grid size of the editor's canvas and repaints it, so grid lines, drawn every quarter
 * of that size, spread twice as far.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CoarserAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public CoarserAction (PTEditorTrimmer editor) {
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        EditorCanvas view = trimmer.control.view;
        view.gridSize *= 2;
        view.repaint ();
    }
}
