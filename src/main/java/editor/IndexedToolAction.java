/*
 * A Swing action bound to one index at construction. Performing it asks the select tool to open an
 * editor for that index, and the event is ignored.
 */
package editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IndexedToolAction extends AbstractAction {
    private SelectTool owner;
    private int index;

    IndexedToolAction (SelectTool owner, int index)    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void actionPerformed (ActionEvent e)
    {
        owner.openEditor (index);
    }
}
