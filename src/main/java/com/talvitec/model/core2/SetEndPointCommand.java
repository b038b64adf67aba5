package com.talvitec.model.core2;

/**
 * Drags one end of an edge: onto a location, or off it into free space, where the end becomes a
 * nail. Each step applies at once.
 */
public abstract class SetEndPointCommand {
    final Edge edge;
    private Nail nail;

    /** edge: an edge of document. */
    SetEndPointCommand(Document document, Edge edge) {
        this.edge = edge;
    }

    /** Puts the end on location, dropping the nail that the end became in free space, if any. */
    public final void setEndPoint(Location location) {
        if (nail != null) {
            edge.remove(nail);
            nail = null;
        }
        setEnd(location);
    }

    /** Takes the end off its location and makes it a nail at (x, y), which it returns. */
    public final Nail convertToNail(int x, int y) {
        nail = edge.createNail();
        nail.setProperty("x", x);
        nail.setProperty("y", y);
        setEnd(null);
        insertNail(nail);
        return nail;
    }

    public final void moveNailTo(int x, int y) {
        nail.setProperty("x", x);
        nail.setProperty("y", y);
    }

    /** Ends the drag; every step is already applied. */
    public final void commit() {
    }

    /** Sets this command's end of the edge. */
    abstract void setEnd(Location location);

    /** Inserts nail at this command's end of the nails. */
    abstract void insertNail(Nail nail);
}
