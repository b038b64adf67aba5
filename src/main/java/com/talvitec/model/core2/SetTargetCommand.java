/*
 * Supplies the target side to SetEndPointCommand: the end is the edge's target, and a new nail is
 * appended as the last nail.
 */
package com.talvitec.model.core2;

/** Drags the target end of an edge. */
public final class SetTargetCommand extends SetEndPointCommand {
    public SetTargetCommand(Document document, Edge edge) {
        super(document, edge);
    }

    final void setEnd(Location location) {
        edge.setTarget(location);
    }

    final void insertNail(Nail nail) {
        edge.append(nail);
    }
}
