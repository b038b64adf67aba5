package com.talvitec.model.core2;

/**
 * Draws a new edge from source. It lies in the template while it is drawn, its last nail the loose
 * end that move shifts.
 */
public final class InsertEdgeCommand {
    private final Location source;
    private final Template template;
    private Edge edge;
    private Nail end;

    public InsertEdgeCommand(Location source, int x, int y) {
        this.source = source;
        template = source.getTemplate();
        edge = template.createEdge();
        edge.source = source;
        looseEnd(x, y);
        template.append(edge);
    }

    private void looseEnd(int x, int y) {
        end = edge.createNail();
        move(x, y);
        edge.append(end);
    }

    /** The edge being drawn; null once cancelled. */
    public final Edge getEdge() {
        return edge;
    }

    public final Location getSource() {
        return source;
    }

    public final int getX() {
        return end.getX();
    }

    public final int getY() {
        return end.getY();
    }

    public final void move(int x, int y) {
        end.setProperty("x", x);
        end.setProperty("y", y);
    }

    /** Leaves the loose end at (x, y) as a nail; a new loose end starts there. */
    public final void addNail(int x, int y) {
        move(x, y);
        looseEnd(x, y);
    }

    public final boolean hasNails() {
        return edge.getFirst() != end;
    }

    public final void cancel() {
        template.remove(edge);
        edge = null;
    }

    public final void commit(Location target) {
        edge.remove(end);
        edge.setTarget(target);
    }

    /** Ends the edge in free space, its last nail at (x, y). */
    public final void commit(int x, int y) {
        move(x, y);
    }
}
