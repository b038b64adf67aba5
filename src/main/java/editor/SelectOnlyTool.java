/*
 * A drag tool that ignores movement. On finish it clears the selection flag of every registered
 * element and then selects its single index through the select tool.
 */
package editor;

final class SelectOnlyTool extends DragTool {
    private SelectTool owner;
    private int index;

    SelectOnlyTool (SelectTool owner, int index) {
        super (owner);
        this.owner = owner;
        this.index = index;
    }

    @Override
    final void finish ()    {
        SelectionModel selection = owner.editor.selection;
        EditorCanvas view = selection.editor.view;        
        int count = view.flags.count;
        
        for (int i = 0; i < count; ++i) 
            selection.setSelected (i, false);
        owner.selectIndex (index);
    }
}
