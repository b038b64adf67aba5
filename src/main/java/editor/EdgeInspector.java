/*
 * Finds every edge node of a template and turns each into a point path whose ends are pulled back
 * onto the location circle. That path serves for bounds, hit tests and painting. The circle's
 * radius is read from the canvas's location inspector on each call. invalidateRelated passes the
 * edge's labels, ends and nails to invalidate, each with the inspector type given at construction.
 */
package editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/** Draws edges through their nails with an arrow head; the current one is red. */
public class EdgeInspector extends Inspector {
    /**
     * A point within 3 units of a segment, that is at a squared distance of at most 9, touches the
     * edge.
     */
    private static final double TOUCH_SQUARED = 9;

    private final int arrowSize;
    private final int synchronisationType;
    private final int selectType;
    private final int guardType;
    private final int assignmentType;
    private final int sourceType;
    private final int targetType;
    private final int nailType;

    /**
     * Every related type is -1, which matches no inspector, since the canvas numbers its
     * inspectors from 0.
     */
    public EdgeInspector(int arrowSize) {
	this(arrowSize, -1, -1, -1, -1, -1, -1, -1);
    }

    public EdgeInspector(int arrowSize, int synchronisationType, int selectType, int guardType,
			 int assignmentType, int sourceType, int targetType, int nailType) {
	this.arrowSize = arrowSize;
	this.synchronisationType = synchronisationType;
	this.selectType = selectType;
	this.guardType = guardType;
	this.assignmentType = assignmentType;
	this.sourceType = sourceType;
	this.targetType = targetType;
	this.nailType = nailType;
    }

    protected void collect(Template template, Vector result) {
	for (Node node = template.getFirst(); node != null; node = node.getNext()) {
	    if (node instanceof Edge) {
		result.add(node);
	    }
	}
    }

    /**
     * The bounds of all path points, widened by arrowSize on each side to hold the head: points
     * (0,0) and (100,0) with arrowSize 10 give x -10, y -10, width 120 and height 20. A path with
     * no points gives an empty rectangle.
     */
    protected Rectangle2D getBounds(Element element) {
	Point2D[] points = path((Edge) element, canvas);
	if (points.length == 0) {
	    return new Rectangle2D.Double();
	}
	Rectangle2D bounds = new Rectangle2D.Double(points[0].getX(), points[0].getY(), 0, 0);
	for (Point2D p : points) {
	    bounds.add(p);
	}
	bounds.setRect(bounds.getX() - arrowSize, bounds.getY() - arrowSize,
		       bounds.getWidth() + 2*arrowSize, bounds.getHeight() + 2*arrowSize);
	return bounds;
    }

    protected boolean contains(Element element, double x, double y) {
	Point2D[] points = path((Edge) element, canvas);
	// Starts at 1 so that each segment joins a point to its predecessor; a path of fewer than two
	// points never touches.
	for (int i = 1; i < points.length; i++) {
	    if (new Line2D.Double(points[i-1], points[i]).ptSegDistSq(x, y) <= TOUCH_SQUARED) {
		return true;
	    }
	}
	return false;
    }

    protected void paint(Graphics2D g, Element element, int flags) {
	Point2D[] points = path((Edge) element, canvas);
	if (points.length < 2) {
	    return;
	}
	Color color = element.getColor();
	g.setColor(element == current ? CURRENT_COLOR : colorOf(flags, color == null ? Color.black : color));
	// Flagged or current edges are drawn 2 wide.
	g.setStroke(new BasicStroke(flags != 0 || element == current ? 2 : 1));
	GeneralPath line = new GeneralPath();
	line.moveTo((float) points[0].getX(), (float) points[0].getY());
	for (int i = 1; i < points.length; i++) {
	    line.lineTo((float) points[i].getX(), (float) points[i].getY());
	}
	g.draw(line);
	Point2D tip = points[points.length - 1];
	Point2D from = points[points.length - 2];
	double dx = tip.getX() - from.getX();
	double dy = tip.getY() - from.getY();
	double length = tip.distance(from);
	if (length > 0) {
	    // The last segment's direction, scaled to arrowSize, shapes the head: from (0,0) to a tip
	    // at (20,0) with arrowSize 10, dx is 10 and dy is 0, so the base corners are (10,5) and
	    // (10,-5). A zero-length last segment gets no head.
	    dx = dx*arrowSize/length;
	    dy = dy*arrowSize/length;
	    GeneralPath head = new GeneralPath();
	    head.moveTo((float) tip.getX(), (float) tip.getY());
	    head.lineTo((float) (tip.getX() - dx - dy/2), (float) (tip.getY() - dy + dx/2));
	    head.lineTo((float) (tip.getX() - dx + dy/2), (float) (tip.getY() - dy - dx/2));
	    head.closePath();
	    g.fill(head);
	}
    }

    protected void invalidateRelated(Element element) {
	invalidate(element.getProperty("select"), selectType);
	invalidate(element.getProperty("guard"), guardType);
	invalidate(element.getProperty("synchronisation"), synchronisationType);
	invalidate(element.getProperty("assignment"), assignmentType);
	invalidate(element, sourceType);
	invalidate(element, targetType);
	for (Node nail = ((Edge) element).getFirst(); nail != null; nail = nail.getNext()) {
	    invalidate(nail, nailType);
	}
    }

    /** The points of edge, the ends moved onto their location's circle. */
    static Point2D[] path(Edge edge, EditorCanvas canvas) {
	PolylineSegments segments = new PolylineSegments();
	Vector points = new Vector();
	segments.reset(edge);
	while (segments.hasNext()) {
	    points.add(segments.nextPoint());
	}
	Point2D[] result = (Point2D[]) points.toArray(new Point2D[0]);
	double radius = 0;
	// The last location inspector in the array supplies the radius; with none, the radius stays 0
	// and the ends do not move.
	for (Inspector inspector : canvas.inspectors) {
	    if (inspector instanceof LocationInspector) {
		radius = ((LocationInspector) inspector).radius;
	    }
	}
	// Only an end attached to a location is moved; a loose end stays at its own point.
	if (result.length >= 2) {
	    if (edge.getSource() != null) {
		result[0] = towards(result[0], result[1], radius);
	    }
	    if (edge.getTarget() != null) {
		result[result.length - 1] = towards(result[result.length - 1], result[result.length - 2], radius);
	    }
	}
	return result;
    }

    /**
     * Moves p by d toward q, or keeps p when q is no farther away than d: p (0,0), q (30,40) and d
     * 10 give (6,8).
     */
    private static Point2D towards(Point2D p, Point2D q, double d) {
	double dx = q.getX() - p.getX();
	double dy = q.getY() - p.getY();
	double length = p.distance(q);
	if (length <= d) {
	    return p;
	}
	return new Point2D.Double(p.getX() + dx*d/length, p.getY() + dy*d/length);
    }
}
