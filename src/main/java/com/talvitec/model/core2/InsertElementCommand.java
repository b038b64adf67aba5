package com.talvitec.model.core2;

/** Inserts a new child after neighbor (first when null); move places it before commit. */
public final class InsertElementCommand {
    private final Node parent;
    private final Node neighbor;
    private final Node child;

    public InsertElementCommand(Element parent, Node neighbor, Node child) {
        this.parent = (Node) parent;
        this.neighbor = neighbor;
        this.child = child;
    }

    public final void move(int x, int y) {
        child.setProperty("x", x);
        child.setProperty("y", y);
    }

    public final void commit() {
        parent.insert(neighbor, child);
    }
}
