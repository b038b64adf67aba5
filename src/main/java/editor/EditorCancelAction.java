/*
 * A named Swing action bound to one editor dialog; performing it only calls dispose on that
 * editor, and the event itself is not read.
 */
package editor;

import com.talvitec.gui.editor.EditorBase;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Disposes an element dialog without applying the edits. */
public final class EditorCancelAction extends AbstractAction {
    private EditorBase editor;

    public EditorCancelAction(EditorBase editor, String name) {
        super(name);
        this.editor= editor;
    }

    public final void actionPerformed(ActionEvent e) {
        editor.dispose();
    }
}
