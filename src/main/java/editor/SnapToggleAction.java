/*
 * Flips the snapToGrid flag of the trimmer's diagram editor each time the action fires; unlike the
 * label and grid-size actions it asks for no repaint.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SnapToggleAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public SnapToggleAction (PTEditorTrimmer editor) {
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        DiagramEditor editor = trimmer.control;
        editor.snapToGrid = !editor.snapToGrid;
    }
}
