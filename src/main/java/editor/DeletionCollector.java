/*
 * Walks the model and turns a set of elements to delete into commands, which it appends to the
 * caller's vector. A property in the set becomes a SetPropertyCommand that sets its value to null.
 * A node or edge in the set becomes a RemoveElementCommand, and nothing beneath it is visited.
 * Elements not in the set are passed to the base visitor, so their children are still checked.
 */
package editor;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveElementCommand;
import com.talvitec.model.core2.SetPropertyCommand;

import java.util.Set;
import java.util.Vector;

final class DeletionCollector extends AbstractVisitor {
    private Set excluded;
    private Vector commands;

    DeletionCollector (SelectTool select, Set selection, Vector result) {
        excluded = selection;
        commands = result;
    }

    @Override
    public final void visitProperty (Property property) {
        if (excluded.contains (property))
            commands.add (new SetPropertyCommand (property.getParent (), property.getName (), null));
        else
            super.visitProperty (property);
    }

    @Override
    public final void visitNode (Node node)    {
        if (excluded.contains (node))
            commands.add (new RemoveElementCommand (node));
        else
            super.visitNode (node);
    }

    @Override
    public final void visitEdge (Edge edge)    {
        // The edge is removed whole if it, its source or its target is in the set. Its labels and
        // nails are then not visited one by one.
        if (excluded.contains (edge) ||
            excluded.contains (edge.getSource ()) ||
            excluded.contains (edge.getTarget ())) {
            commands.add (new RemoveElementCommand (edge));
        } else if (edge.getSource () == edge.getTarget ()) {
            Node nail;
            // Stops at the first nail that is not in the set. So nail ends up null only when every
            // nail is selected or the edge has no nails. A self loop with no nails at all is
            // therefore removed too.
            for (nail = edge.getFirst (); nail != null; nail = nail.getNext ()) {
                if (!excluded.contains (nail))
                    break;
            }
            // a self loop with no nails left is removed as well
            if (nail == null)
                commands.add (new RemoveElementCommand (edge));
            else
                super.visitEdge (edge);
        } else
            super.visitEdge (edge);
    }
}
