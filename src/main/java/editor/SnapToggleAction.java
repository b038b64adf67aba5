package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SnapToggleAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public SnapToggleAction (PTEditorTrimmer editor) {
        super ();
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        // Switches snapping of new and moved elements to the grid on and off.
        DiagramEditor editor = trimmer.control;
        editor.snapToGrid = !editor.snapToGrid;
    }
}
