/*
 * Marks elements for a rubber band tool. An element counts as marked when the tool reports it
 * pending. Marking sets its flag to the previous mark if it is currently selected, or to the
 * inverse otherwise, and then visits it so the marks spread further.
 */
package editor;

final class RubberBandMarker extends MarkingVisitor {
    private RubberBandSelection tool;

    RubberBandMarker (RubberBandSelection owner)
    {
        super (owner.owner);
        tool = owner;
    }

    @Override
    public final boolean isMarked (int index)
    {
        return tool.isPending (index);
    }
    
    @Override
    public final void mark (int i)
    {
        // Negative indexes are skipped.
        if (i >= 0)
        {
            tool.selected[i] = tool.owner.editor.selection.isSelected (i) ? tool.previous[i] : !tool.previous[i];
            tool.visitElement (i);
        }
    }
}
