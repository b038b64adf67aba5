package editor;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * Draws the locations of a template as circles at their x and y; an initial location has a
 * second, inner circle. The location given to inspect (the simulator's current one) is filled
 * in red.
 */
public class LocationInspector extends Inspector {
    /* Radius of the circle. */
    final int radius;
    /* Types of the name and invariant labels, drawn relative to the location; -1 if none. */
    private final int invariantType;
    private final int nameType;
    private Location current;

    public LocationInspector(int radius) {
	this(radius, -1, -1);
    }

    /**
     * @param invariantType type of the invariant labels on the canvas
     * @param nameType type of the name labels on the canvas
     */
    public LocationInspector(int radius, int invariantType, int nameType) {
	this.radius = radius;
	this.invariantType = invariantType;
	this.nameType = nameType;
    }

    /**
     * Marks l as the current location and repaints.
     */
    public final void inspect(Location l) {
	current = l;
	if (canvas != null) {
	    canvas.repaint();
	}
    }

    protected void collect(Template template, Vector result) {
	for (Node node = template.getFirst(); node != null; node = node.getNext()) {
	    if (node instanceof Location) {
		result.add(node);
	    }
	}
    }

    protected Rectangle2D getBounds(Element element) {
	// One more than the radius for the marked outline of width 2.
	int r = radius + 1;
	return new Rectangle2D.Double(element.getX() - r, element.getY() - r, 2*r, 2*r);
    }

    protected boolean contains(Element element, double x, double y) {
	double dx = x - element.getX();
	double dy = y - element.getY();
	return dx*dx + dy*dy <= radius*radius;
    }

    protected void paint(Graphics2D g, Element element, int flags) {
	double x = element.getX();
	double y = element.getY();
	Ellipse2D circle = new Ellipse2D.Double(x - radius, y - radius, 2*radius, 2*radius);
	Color fill = element == current ? CURRENT_COLOR : element.getColor();
	g.setColor(fill == null ? Color.white : fill);
	g.fill(circle);
	g.setColor(colorOf(flags, Color.black));
	g.setStroke(new BasicStroke(flags != 0 ? 2 : 1));
	g.draw(circle);
	if (element.hasFlag("init")) {
	    int r = radius - 3;
	    g.draw(new Ellipse2D.Double(x - r, y - r, 2*r, 2*r));
	}
    }

    /**
     * The labels sit beside the location, so they move with it.
     */
    protected void invalidateRelated(Element element) {
	invalidate(element.getProperty("name"), nameType);
	invalidate(element.getProperty("invariant"), invariantType);
    }
}
