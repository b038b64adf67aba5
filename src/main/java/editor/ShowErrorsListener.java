package editor;

import com.talvitec.gui.editor.DomTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The "Show error(s)" item: lists the parse errors of the field's property. */
public final class ShowErrorsListener implements ActionListener {
    private DomTextField field;

    public ShowErrorsListener (DomTextField field) {
        this.field = field;
    }

    public final void actionPerformed (ActionEvent event) {
        DomTextField.showParseErrors (field);
    }
}
