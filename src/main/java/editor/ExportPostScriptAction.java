/*
 * A Swing action with no name or icon, since super() sets neither, that hands each firing to the
 * PTEditorTrimmer it was built with.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ExportPostScriptAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public ExportPostScriptAction (PTEditorTrimmer editor) {
        super ();
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        // Firing this action runs the trimmer's PostScript export.
        trimmer.exportPostScript ();
    }
}
