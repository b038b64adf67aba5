package editor;

import com.talvitec.gui.editor.PTEditorTrimmer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class LocationToolAction extends AbstractAction {
    private PTEditorTrimmer trimmer;

    public LocationToolAction (PTEditorTrimmer editor) {
        super ();
        this.trimmer = editor;
    }

    @Override
    public final void actionPerformed (ActionEvent event)
    {
        // Adds locations where the diagram is clicked until another tool is chosen.
        trimmer.setEditorFlag ("select-location-tool", true);
    }
}
