/*
 * Provides the hover handle for one end of an edge. collect gathers the template's edges that have
 * that end, getBounds centres a square of side 2*size on the matching path point, and paint fills
 * the square only while hovered. endOf and pointOf choose the end, so TargetEndpointInspector
 * reuses the rest by overriding just those two.
 */
package editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/** The handle at the source end of an edge, shown while hovered. */
public class SourceEndpointInspector extends Inspector {
    private final int size;

    public SourceEndpointInspector(int size) {
	this.size = size;
    }

    Element endOf(Edge edge) {
	return edge.getSource();
    }

    Point2D pointOf(Point2D[] path) {
	return path[0];
    }

    protected void collect(Template template, Vector result) {
	for (Node node = template.getFirst(); node != null; node = node.getNext()) {
	    if (node instanceof Edge && endOf((Edge) node) != null) {
		result.add(node);
	    }
	}
    }

    protected Rectangle2D getBounds(Element element) {
	Edge edge = (Edge) element;
	Point2D[] path = EdgeInspector.path(edge, canvas);
	// An edge without this end, or with a path of fewer than two points, gets an empty rectangle,
	// which paints nothing.
	if (endOf(edge) == null || path.length < 2) {
	    return new Rectangle2D.Double();
	}
	Point2D p = pointOf(path);
	return new Rectangle2D.Double(p.getX() - size, p.getY() - size, 2*size, 2*size);
    }

    protected void paint(Graphics2D g, Element element, int flags) {
	if ((flags & ElementFlags.HOVER) != 0) {
	    g.setColor(HOVER_COLOR);
	    g.fill(getBounds(element));
	}
    }
}
