package editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Node;

import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Walks the points of an edge: its source, its nails in order, then its target. An end that lies
 * in free space (null) is left out, its last nail ending the edge.
 */
final class PolylineSegments {
    private Vector points = new Vector();
    private int next;

    final void reset(Edge edge) {
	points.clear();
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

    final boolean hasNext() {
	return next < points.size();
    }

    /**
     * A new point at the next element's x and y.
     */
    final Point2D nextPoint() {
	Node node = (Node) points.get(next++);
	return new Point2D.Double(node.getX(), node.getY());
    }
}
