package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CoarserAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public CoarserAction (PTEditorTrimmer editor) {
        super ();
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        EditorCanvas view = trimmer.control.view;

        // Doubles the grid size; the snapping spacing (a quarter of it) doubles too.
        view.gridSize = view.gridSize * 2;
        view.repaint ();
    }
}
