/*
 * Each firing flips the grid flag of the trimmer's canvas.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class GridOnAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public GridOnAction (PTEditorTrimmer editor) {
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        EditorCanvas view = trimmer.control.view;
        view.gridVisible = !view.gridVisible;
        // Flipping the flag alone does not redraw the canvas.
        view.repaint ();
    }
}
