package editor;

import com.talvitec.gui.editor.DomTextField;
import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Property;

/** Shows in the text field the new value of its property; "errors" changes are ignored. */
public final class DomTextFieldListener extends AbstractEventListener {
    private DomTextField field;

    public DomTextFieldListener (DomTextField field) {
        this.field = field;
    }

    public final void propertyChanged (Property property, String name, Object orig, Object next) {
        if ("errors".equals (name)) {
            return;
        }
        Object value = property.getValue ();
        String text = value == null ? "" : value.toString ();
        // Unchanged text is not set again, so the caret stays.
        if (!text.equals (field.getText ())) {
            field.setText (text);
        }
    }
}
