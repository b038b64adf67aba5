/*
 * Moves every selected element that has x and y values, driven by dragging one of them. The
 * constructor remembers where the pointer grabbed that element. The first drag gathers the
 * selected elements into one translation command. Each drag then moves them by how far the grabbed
 * element's new position differs from its stored one. Finish commits the move.
 */
package editor;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.TranslationCommand;

import java.awt.geom.Point2D;
import java.util.Vector;

final class MoveTool extends DragTool {
    private double offsetX;
    private double offsetY;
    private Element element;
    private TranslationCommand command;
    private SelectTool owner;

    MoveTool (SelectTool owner, int index, Point2D position) {
        super (owner);
        this.owner = owner;
        element = owner.editor.view.getElement (index);
        // The pointer's offset from the element's origin. For example, grabbing at 105,52 an
        // element at 100,50 gives 5,2, so the element keeps its place under the pointer.
        offsetX = position.getX() - ((Integer)element.getPropertyValue ("x")).intValue();
        offsetY = position.getY() - ((Integer)element.getPropertyValue ("y")).intValue();
    }

    @Override
    final void drag (Point2D position) {
        if   (command == null)
        {
            Document doc = owner.editor.template.getDocument ();
            // Elements lacking an x or a y value are left out of the translation.
            Vector workList = new Vector ();
            EditorCanvas view = owner.editor.view;
            int count = view.flags.count;
            for (int i = 0; i < count; ++i) {
                Element obj = view.getElement (i);
                if (owner.editor.selection.isSelected (i) &&
                    obj.getPropertyValue ("x") != null &&
                    obj.getPropertyValue ("y") != null)
                    workList.add (obj);
            }   
            command = new TranslationCommand (doc, workList);
        }
        
        double x = position.getX()-offsetX;
        double y = position.getY()-offsetY;
        if (owner.editor.snapToGrid) {
            // Snapped values are truncated to whole numbers, like the Integer coordinates stored
            // on the elements.
            x = (int) this.owner.editor.snapCoordinate (x);
            y = (int) this.owner.editor.snapCoordinate (y);
        }

        owner.editor.view.moveCursor (x, y, 0.0, 0.0);
        // Measured against the element's stored x and y. With offset 5,2 and the element at
        // 100,50, a pointer at 115,52 gives dx 10 and dy 0. A zero delta in both directions skips
        // the move.
        int dx = (int) x - ((Integer)element.getPropertyValue ("x")).intValue();
        int dy = (int) y - ((Integer)element.getPropertyValue ("y")).intValue();
        if (dx != 0 || dy != 0)
            command.move (dx, dy);
    }

    @Override
    final void finish () {
        command.commit ();
    }
}
