/*
 * Supplies the source side to SetEndPointCommand: the end is the edge's source, and a new nail
 * goes first in the nail list.
 */
package com.talvitec.model.core2;

/** Drags the source end of an edge. */
public final class SetSourceCommand extends SetEndPointCommand {
    public SetSourceCommand(Document document, Edge edge) {
        super(document, edge);
    }

    final void setEnd(Location location) {
        edge.setSource(location);
    }

    final void insertNail(Nail nail) {
        edge.insert(null, nail);
    }
}
