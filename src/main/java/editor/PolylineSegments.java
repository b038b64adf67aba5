/*
 * Each reset rebuilds the list of an edge's points in drawing order, and nextPoint hands them out
 * one at a time as new Point2D objects holding the nodes' coordinates.
 */
package editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;

import java.awt.geom.Point2D;
import java.util.Vector;

/** Walks the points of an edge: source, nails, target; null ends are left out. */
public final class PolylineSegments {
    private Vector points = new Vector();
    private int next;

    public final void reset(Edge edge) {
	points.clear();
	// Resetting also restarts the walk, so one instance can be reused for many edges.
	next = 0;
	if (edge.getSource() != null) {
	    points.add(edge.getSource());
	}
	for (Node nail = edge.getFirst(); nail != null; nail = nail.getNext()) {
	    points.add(nail);
	}
	if (edge.getTarget() != null) {
	    points.add(edge.getTarget());
	}
    }

    public final boolean hasNext() {
	return next < points.size();
    }

    public final Point2D nextPoint() {
	// Check hasNext first, because reading past the end throws from Vector.get.
	Node node = (Node) points.get(next++);
	return new Point2D.Double(node.getX(), node.getY());
    }
}
