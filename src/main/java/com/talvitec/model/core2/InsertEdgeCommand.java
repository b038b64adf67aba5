package com.talvitec.model.core2;

/** Draws a new edge from source; before commit it lies outside the document. */
public final class InsertEdgeCommand {
    private final Location source;
    private final Template template;
    private Edge edge;
    private int x;
    private int y;

    public InsertEdgeCommand(Location source, int x, int y) {
        this.source = source;
        template = source.getTemplate();
        edge = template.createEdge();
        edge.source = source;
        move(x, y);
    }

    /** The edge being drawn; null once cancelled. */
    public final Edge getEdge() {
        return edge;
    }

    public final Location getSource() {
        return source;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void move(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void addNail(int x, int y) {
        Nail nail = edge.createNail();
        nail.setProperty("x", x);
        nail.setProperty("y", y);
        edge.append(nail);
    }

    public final boolean hasNails() {
        return edge.getFirst() != null;
    }

    public final void cancel() {
        edge = null;
    }

    public final void commit(Location target) {
        edge.target = target;
        template.append(edge);
    }

    /** Ends the edge in free space, its last nail at (x, y). */
    public final void commit(int x, int y) {
        addNail(x, y);
        commit((Location) null);
    }
}
