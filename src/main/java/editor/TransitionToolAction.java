/*
 * Selects the transition tool by setting the trimmer's "select-transition-tool" editor flag to
 * true each time the action fires.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class TransitionToolAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public TransitionToolAction (PTEditorTrimmer editor) {
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        trimmer.setEditorFlag ("select-transition-tool", true);
    }
}
