/*
 * Reacts only to a checkbox becoming selected by clearing the urgent checkbox taken from the
 * location editor; deselecting leaves urgent unchanged.
 */
package editor;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Checking committed in the location dialog unchecks urgent. */
public final class CommitCheckboxListener implements ItemListener {
    private LocationEditor editor;

    public CommitCheckboxListener(LocationEditor editor) {
        this.editor= editor;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange()==ItemEvent.SELECTED)
            LocationEditor.getUrgentCheckbox(editor).setSelected(false);
    }
}
