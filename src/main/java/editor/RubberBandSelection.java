/*
 * Rubber band selection drag. Each drag rebuilds the rectangle from the start point and the
 * pointer, repaints the old and the new band, and marks the elements inside it. It then spreads
 * marks to related elements by visiting the pending ones. Any element whose mark changed since the
 * last drag has its selection toggled, so an element already selected when the drag began is
 * deselected when the band covers it. Finish repaints the band area and clears it.
 */
package editor;

import com.talvitec.model.core2.Element;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

final class RubberBandSelection extends DragTool {
    private int count;
    private Point2D start;
    final SelectTool owner;
    boolean[] selected;
    /**
     * Marks from the previous drag. A difference from selected toggles that element's selection.
     */
    boolean[] previous;

    RubberBandSelection (SelectTool owner, Point2D initial)
    {
        super (owner);
        this.owner = owner;
        start = (Point2D) initial.clone ();
        // Read once. Both arrays are sized to this count on the first drag.
        count = owner.editor.view.flags.count;
    }

    final boolean isPending (int index)
    {
        // Toggling each time the mark changes keeps the selection equal to the starting selection
        // XOR previous. So this is true only for a marked index that was unselected when the drag
        // began. For example, an element that started selected is never pending.
        return index >= 0 && selected[index] && owner.editor.selection.isSelected (index) == previous[index];
    }

    final void visitElement (int index)
    {
        Element e = owner.editor.view.getElement (index);
        e.acceptSafe (new RubberBandMarker (this));
    }
    
    @Override
    final void drag (Point2D position)
    {
        double x0 = start.getX(), x1 = position.getX();
        double y0 = start.getY(), y1 = position.getY();
        double x = Math.min (x0, x1);
        double y = Math.min (y0, y1);
        double w = Math.abs (x1 - x0);
        double h = Math.abs (y1 - y0);
        // Allocated on the first drag, so isPending and RubberBandMarker need at least one drag
        // before they run.
        if   (selected == null)
        {
            selected = new boolean[count];
            previous = new boolean[count];
        }
        // update the rubber band rectangle in view coordinates
        EditorCanvas view = owner.editor.view;
        if   (view.dirtyRect == null || view.dirtyRect.getX () != x || view.dirtyRect.getY () != y
              || view.dirtyRect.getWidth () != w || view.dirtyRect.getHeight () != h)
        {
            Point2D topLeft = new Point2D.Double (x, y);
            Point2D bottomRight = new Point2D.Double (x + w, y + h);
            // Corners are mapped through the view transform, then rounded outward with floor and
            // ceil so the pixel rectangle covers the whole band.
            view.transform.transform (topLeft, topLeft);
            view.transform.transform (bottomRight, bottomRight);
            // Repaints the old band area, with one extra pixel in width and height so its right
            // and bottom edges are included.
            if   (view.dirtyRect != null)
                view.repaint ((int)view.dirtyRect.getX (), (int)view.dirtyRect.getY (),
                              (int)view.dirtyRect.getWidth () + 1, (int)view.dirtyRect.getHeight () + 1);
            else
                view.dirtyRect = new Rectangle2D.Double ();
            int left = (int) Math.floor (topLeft.getX ());
            int top = (int) Math.floor (topLeft.getY ());
            int right = (int) Math.ceil (bottomRight.getX ());
            int bottom = (int) Math.ceil (bottomRight.getY ());
            view.dirtyRect.setRect (left, top, right - left, bottom - top);
            view.repaint (left, top, right - left + 1, bottom - top + 1);
        }
        // Sets flags in selected for the elements inside the band, given in model coordinates.
        owner.editor.view.markInRect (x, y, w, h, selected);
        for (int i = 0; i < count; ++i)
        {
            switch (owner.editor.view.typeOf (i))
            {
            // Type codes 9 and 10 are never marked by the band.
            case 9:
            case 10:
                selected[i] = false;
                break;
            default:
                break;
            }
            // Visiting a pending element marks its related elements through RubberBandMarker. That
            // marker may visit further elements in turn.
            if   (isPending (i)) visitElement (i);
        }
        for (int i = 0; i < count; ++i)
        {
            // For example, an unselected element that enters the band goes from false to true and
            // is selected. If it leaves the band later, it flips back and is deselected.
            if   (selected[i] != previous[i])
                owner.editor.selection.setSelected (i, !owner.editor.view.isSelected (i));
            previous[i] = selected[i];
        }
    }
    
    @Override
    final void finish ()
    {
        EditorCanvas c = owner.editor.view;
        // Erases the last band and clears dirtyRect, so the next rubber band starts without an old
        // area.
        if   (c.dirtyRect != null)
        {
            c.repaint ((int)c.dirtyRect.getX (), (int)c.dirtyRect.getY (),
                       (int)c.dirtyRect.getWidth () + 1, (int)c.dirtyRect.getHeight () + 1);
            c.dirtyRect = null;
        }
    }
}
