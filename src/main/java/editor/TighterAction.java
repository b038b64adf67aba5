/*
 * Halves the grid size of the trimmer's editor canvas when it is at least 8, and repaints in every
 * case.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class TighterAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public TighterAction (PTEditorTrimmer editor) {
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        EditorCanvas view = trimmer.control.view;
        // Not below 4: a smaller grid would give no snapping spacing.
        if (view.gridSize >= 8) {
            view.gridSize /= 2;
        }
        view.repaint ();
    }
}
