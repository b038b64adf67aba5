package editor;

import com.talvitec.gui.editor.EditorBase;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing an element dialog's window cancels it: the edits are dropped. */
public final class EditorWindowListener extends WindowAdapter {
    private EditorBase editor;

    public EditorWindowListener(EditorBase editor) {
        this.editor= editor;
    }

    public final void windowClosing(WindowEvent e) {
        editor.dispose();
    }
}
