/*
 * Decodes the clicked item's action command into a Color and runs a color SetPropertyCommand for
 * the menu element through that element's document.
 */
package editor;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Sets the menu element's color to the item's action command ("#ff0000"). */
public final class SetColorAction extends AbstractAction {
    private PopupMenuBase menu;

    public SetColorAction(PopupMenuBase menu) {
        this.menu= menu;
    }

    public final void actionPerformed(ActionEvent e) {
        // Color.decode throws NumberFormatException when the command is not a number.
        menu.element.getDocument().execute(new SetPropertyCommand(menu.element, "color", Color.decode(e.getActionCommand())));
    }
}
