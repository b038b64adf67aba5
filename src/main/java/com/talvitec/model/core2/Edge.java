package com.talvitec.model.core2;

/**
 * An edge from its source to its target location, with its nails as children (in order source
 * to target). Either end may be null while it lies in free space.
 */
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

    /** A new nail, not inserted. */
    public Nail createNail() {
        return new Nail(kindPrototype("#nail"));
    }

    final void setSource(Location next) {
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
