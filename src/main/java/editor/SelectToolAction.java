/*
 * A Swing action that sets the trimmer's select-select-tool editor flag to true, ignoring the
 * event. It never sets the flag to false.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SelectToolAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public SelectToolAction (PTEditorTrimmer editor) {
        super ();
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        trimmer.setEditorFlag ("select-select-tool", true);
    }
}
