package com.talvitec.model.core2;

/** Drags one end of an edge onto a location, or off it as a nail; each step applies at once. */
public abstract class SetEndPointCommand {
    final Edge edge;
    private Nail nail;

    SetEndPointCommand(Document document, Edge edge) {
        this.edge = edge;
    }

    /** Puts the end on location, dropping the nail it had become. */
    public final void setEndPoint(Location location) {
        if (nail != null) {
            edge.remove(nail);
            nail = null;
        }
        setEnd(location);
    }

    /** Makes the end a nail at (x, y). */
    public final Nail convertToNail(int x, int y) {
        nail = edge.createNail();
        moveNailTo(x, y);
        setEnd(null);
        insertNail(nail);
        return nail;
    }

    public final void moveNailTo(int x, int y) {
        nail.setProperty("x", x);
        nail.setProperty("y", y);
    }

    public final void commit() {
    }

    abstract void setEnd(Location location);

    abstract void insertNail(Nail nail);
}
