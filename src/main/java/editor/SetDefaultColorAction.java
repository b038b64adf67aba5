package editor;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Drops the menu element's own color, so that it shows its prototype's. */
public final class SetDefaultColorAction extends AbstractAction {
    private PopupMenuBase menu;

    public SetDefaultColorAction(PopupMenuBase menu) {
        this.menu= menu;
    }

    public final void actionPerformed(ActionEvent e) {
        menu.element.getDocument().execute(new SetPropertyCommand(menu.element, "color", null));
    }
}
