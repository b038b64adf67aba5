/*
 * Acts only on SELECTED item events, by clearing the location editor's commit checkbox. A
 * DESELECTED event changes nothing, so turning urgent off leaves committed as it was.
 */
package editor;

import com.talvitec.gui.editor.LocationEditor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Checking urgent in the location dialog unchecks committed. */
public final class UrgentCheckboxListener implements ItemListener {
    private LocationEditor editor;

    public UrgentCheckboxListener(LocationEditor editor) {
        this.editor= editor;
    }

    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange()==ItemEvent.SELECTED)
            LocationEditor.getCommitCheckbox(editor).setSelected(false);
    }
}
