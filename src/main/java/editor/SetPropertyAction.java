package editor;

import com.talvitec.gui.editor.PopupMenuBase;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Sets a flag of the menu element from a check item; action command "urgent,committed" also clears committed. */
public final class SetPropertyAction extends AbstractAction {
    private PopupMenuBase menu;

    public SetPropertyAction(PopupMenuBase menu) {
        this.menu= menu;
    }

    public final void actionPerformed(ActionEvent e) {
        String[] flags= e.getActionCommand().split(",");
        boolean state= ((AbstractButton)e.getSource()).isSelected();
        Command[] commands= new Command[flags.length];
        commands[0]= new SetPropertyCommand(menu.element, flags[0], Boolean.valueOf(state));
        for (int i= 1; i<flags.length; i++)
            commands[i]= new SetPropertyCommand(menu.element, flags[i], Boolean.FALSE);
        // One batch, so listeners never see both flags set.
        menu.element.getDocument().execute(commands);
    }
}
