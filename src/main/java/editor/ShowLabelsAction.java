package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ShowLabelsAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public ShowLabelsAction (PTEditorTrimmer editor) {
        super ();
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        EditorCanvas view = trimmer.control.view;

        // Shows or hides the labels (name, invariant, guard, ...) of locations and edges.
        view.labelsVisible = !view.labelsVisible;
        view.repaint ();
    }
}
