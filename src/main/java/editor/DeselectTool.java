/*
 * A drag tool that ignores movement and, on finish, clears the selection flag of the single index
 * it was built with.
 */
package editor;

final class DeselectTool extends DragTool {
    private int index;
    private SelectTool owner;

    DeselectTool (SelectTool owner, int index) {
        super (owner);
        this.owner = owner;
        this.index = index;
    }

    @Override
    final void finish ()    {
        owner.editor.selection.setSelected (index, false);
    }
}
