/*
 * Models a transition whose ends are locations, or null, and whose children are its nails.
 * setSource and setTarget notify listeners on the edge and on all its ancestors with the old and
 * the new end.
 */
package com.talvitec.model.core2;

/** An edge with its nails as children, source to target; an end in free space is null. */
public class Edge extends Node {
    Location source;
    Location target;

    Edge(Element prototype) {
        super("transition", prototype);
    }

    public Location getSource() {
        return source;
    }

    public Location getTarget() {
        return target;
    }

    public Nail createNail() {
        return new Nail(kindPrototype("#nail"));
    }

    final void setSource(Location next) {
        // The old end is captured before assignment, so listeners receive both values.
        Location orig = source;
        source = next;
        fire(listener -> listener.edgeSourceChanged(this, orig, next));
    }

    final void setTarget(Location next) {
        Location orig = target;
        target = next;
        fire(listener -> listener.edgeTargetChanged(this, orig, next));
    }

    @Override
    public void accept(Visitor visitor) throws Exception {
        visitor.visitEdge(this);
    }
}
