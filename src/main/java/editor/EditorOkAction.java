package editor;

import com.talvitec.gui.editor.EditorBase;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Closes an element dialog through its close(), which applies the edits. */
public final class EditorOkAction extends AbstractAction {
    private EditorBase editor;

    public EditorOkAction(EditorBase editor, String name) {
        super(name);
        this.editor= editor;
    }

    public final void actionPerformed(ActionEvent e) {
        editor.close();
    }
}
