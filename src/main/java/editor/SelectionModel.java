/*
 * Keeps the selection as SELECTED flags in the editor view's element flags. A negative index
 * always reads as unselected. setSelected writes a flag only when it differs from the current
 * value, and then invalidates that element in the view. clear deselects every registered element.
 */
package editor;

final class SelectionModel {
    final DiagramEditor editor;

    SelectionModel (DiagramEditor editor)    {
        this.editor = editor;
    }

    public final boolean isSelected (int index)
    {
        return index >= 0 && editor.view.isSelected (index);
    }

    public final void setSelected (int index, boolean select)
    {
        EditorCanvas view = editor.view;
        ElementFlags flags = view.flags;
        if (flags.getFlag (index, ElementFlags.SELECTED) != select) {
            flags.setFlag (index, select, ElementFlags.SELECTED);
            view.invalidateElement (index);
        }
    }

    public final void clear ()
    {
        int count = editor.view.flags.count;
        for (int i = 0; i < count; ++i)
            setSelected (i, false);
    }
}
