package editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * The handle at the source end of each edge that has a source: the place where the edge leaves
 * the location's circle. It shows as a square while hovered; dragging it moves the end.
 */
public class SourceEndpointInspector extends Inspector {
    /* Half the side of the handle. */
    private final int size;

    public SourceEndpointInspector(int size) {
	this.size = size;
    }

    /**
     * The end of edge this handle sits on, null when it lies in free space.
     */
    Element endOf(Edge edge) {
	return edge.getSource();
    }

    /**
     * The place of the handle on the path of edge.
     */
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
	// An end moved into free space has no handle.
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
