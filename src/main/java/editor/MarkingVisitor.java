package editor;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

/*
 * This class implements a visitor algorithm for marking
 * elements in a template to be moved or selected. It is
 * a base class for marking selected elements and elements
 * which would be dragged by moving a selection.
 */
abstract class MarkingVisitor extends AbstractVisitor {
    private SelectTool owner;

    MarkingVisitor (SelectTool owner)
    {
        this.owner = owner;
    }

    /*
     * Concrete classes must implement these methods.
     */
    public abstract void mark (int index);
    public abstract boolean isMarked (int index);

    /*
     * Marks the labels of a location, and the edges of the
     * location whose source and target are both marked.
     */
    public void visitLocation (Location loc) {
        // Each property is registered with its own kind, 1 for the name and 2 for the invariant.
        // The mark implementations skip negative indices.
        mark (owner.editor.view.register (loc.getProperty ("name"), 1));
        mark (owner.editor.view.register (loc.getProperty ("invariant"), 2));
        Template template = loc.getTemplate ();
        // An edge touching loc is marked only once both of its ends are marked, so the edge gets
        // marked when its second end is visited.
        for (Node node = template.getFirst (); node != null; node = node.getNext ()) {
            if   (node instanceof Edge) {
                Edge edge = (Edge) node;
                Location source = edge.getSource ();
                Location target = edge.getTarget ();
                // A self loop on loc needs only loc itself to be marked.
                if ((source == loc || target == loc) &&
                    isMarked (owner.editor.view.register (source, 0)) &&
                    isMarked (owner.editor.view.register (target, 0)))
                    mark (owner.editor.view.register (edge, 3));
            }
        }
    }

    @Override
    public void visitEdge (Edge edge) {
        // Each edge label has its own kind, 4 to 7; nails are registered as kind 8.
        mark (owner.editor.view.register (edge.getProperty ("select"), 4));
        mark (owner.editor.view.register (edge.getProperty ("guard"), 5));
        mark (owner.editor.view.register (edge.getProperty ("synchronisation"), 6));
        mark (owner.editor.view.register (edge.getProperty ("assignment"), 7));
        for (Node nail = edge.getFirst (); nail != null; nail = nail.getNext ())
        {
            mark (owner.editor.view.register (nail, 8));
        }
    }
}
