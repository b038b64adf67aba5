/*
 * A marking visitor for the select tool. An index counts as marked when it is selected. Marking
 * selects it through the tool, but skips -1 and indexes that are already selected.
 */
package editor;

final class SelectionVisitor extends MarkingVisitor {
    private SelectTool owner;

    SelectionVisitor(SelectTool owner)    {
        super(owner);
        this.owner = owner;
    }

    @Override
    public final boolean isMarked (int index) {
        return owner.editor.selection.isSelected(index);
    }
    
    @Override
    public final void mark(int index) {
        if (index != -1 && !owner.editor.selection.isSelected (index))
            owner.selectIndex (index);
    }

}
