package editor;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Writes the text of the field back to its property on Enter. */
public final class DomTextFieldActionListener implements ActionListener {
    private DomTextField field;

    public DomTextFieldActionListener (DomTextField field) {
        this.field = field;
    }

    public final void actionPerformed (ActionEvent event) {
        field.updateElement ();
    }
}
