package editor;

final class SelectionModel {
    final DiagramEditor editor;

    SelectionModel (DiagramEditor editor)    {
        this.editor = editor;
    }

    public final boolean isSelected (int index)
    {
        // Negative indices are never selected.
        return index >= 0 && editor.view.isSelected (index);
    }

    public final void setSelected (int index, boolean select)
    {
        EditorCanvas view = editor.view;
        ElementFlags flags = view.flags;
        // flag 4 holds the selection state
        if (flags.getFlag (index, 4) != select) {
            flags.setFlag (index, select, 4);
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
