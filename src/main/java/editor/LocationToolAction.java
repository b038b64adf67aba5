/*
 * Each firing sets the trimmer's "select-location-tool" editor flag to true; this action never
 * clears it, and it has no name of its own.
 */
package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class LocationToolAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public LocationToolAction (PTEditorTrimmer editor) {
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        trimmer.setEditorFlag ("select-location-tool", true);
    }
}
