package editor;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Writes the text of the field back to its property when the field loses the focus. */
public final class DomTextFieldFocusListener extends FocusAdapter {
    private DomTextField field;

    public DomTextFieldFocusListener (DomTextField field) {
        this.field = field;
    }

    public final void focusLost (FocusEvent event) {
        field.updateElement ();
    }
}
