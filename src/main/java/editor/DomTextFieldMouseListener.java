package editor;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the field's error menu on the popup trigger (press or release, by platform) while it has errors. */
public final class DomTextFieldMouseListener extends MouseAdapter {
    private DomTextField field;

    public DomTextFieldMouseListener (DomTextField field) {
        this.field = field;
    }

    public final void mousePressed (MouseEvent event) {
        showMenu (event);
    }

    public final void mouseReleased (MouseEvent event) {
        showMenu (event);
    }

    private void showMenu (MouseEvent event) {
        if (event.isPopupTrigger () && DomTextField.getParseErrors (field) != null) {
            DomTextField.getErrorMenu (field).show (field, event.getX (), event.getY ());
        }
    }
}
