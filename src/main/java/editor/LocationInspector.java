/*
 * An Inspector for locations. collect picks the Location nodes among the template's direct
 * children. getBounds and contains give the box and the circular hit area around each element's
 * x/y, and paint fills and outlines the circle, adding an inner ring for locations flagged "init".
 * When a location changes, its name and invariant labels are invalidated too, but only if their
 * types were given.
 */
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

/** Draws locations as circles; the current one is filled red. */
public class LocationInspector extends Inspector {
    final int radius;
    private final int invariantType;
    private final int nameType;

    public LocationInspector(int radius) {
	// Types of -1 turn off label invalidation, because invalidate ignores negative types.
	this(radius, -1, -1);
    }

    public LocationInspector(int radius, int invariantType, int nameType) {
	this.radius = radius;
	this.invariantType = invariantType;
	this.nameType = nameType;
    }

    protected void collect(Template template, Vector result) {
	for (Node node = template.getFirst(); node != null; node = node.getNext()) {
	    if (node instanceof Location) {
		result.add(node);
	    }
	}
    }

    protected Rectangle2D getBounds(Element element) {
	// Room for the marked outline of width 2.
	int r = radius + 1;
	return new Rectangle2D.Double(element.getX() - r, element.getY() - r, 2*r, 2*r);
    }

    protected boolean contains(Element element, double x, double y) {
	double dx = x - element.getX();
	double dy = y - element.getY();
	// Hits test the exact circle, not the square bounds; e.g. with radius 10, a point offset by
	// (6,8) gives 36+64=100 and counts as inside.
	return dx*dx + dy*dy <= radius*radius;
    }

    protected void paint(Graphics2D g, Element element, int flags) {
	double x = element.getX();
	double y = element.getY();
	Ellipse2D circle = new Ellipse2D.Double(x - radius, y - radius, 2*radius, 2*radius);
	// The simulator's current location is always red; otherwise the element's colour is used, or
	// white when it has none.
	Color fill = element == current ? CURRENT_COLOR : element.getColor();
	g.setColor(fill == null ? Color.white : fill);
	g.fill(circle);
	g.setColor(colorOf(flags, Color.black));
	// Any flag, hover or selected, thickens the outline to 2, which the extra 1 in getBounds
	// leaves room for.
	g.setStroke(new BasicStroke(flags != 0 ? 2 : 1));
	g.draw(circle);
	if (element.hasFlag("init")) {
	    int r = radius - 3;
	    g.draw(new Ellipse2D.Double(x - r, y - r, 2*r, 2*r));
	}
    }

    protected void invalidateRelated(Element element) {
	invalidate(element.getProperty("name"), nameType);
	invalidate(element.getProperty("invariant"), invariantType);
    }
}
