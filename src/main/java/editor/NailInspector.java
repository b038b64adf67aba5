/*
 * An Inspector for nails. collect gathers the child nodes of each Edge among the template's direct
 * children, edge by edge and in nail order. The bounds are a square of the full radius around the
 * nail, while paint draws a smaller dot unless the nail is hovered or selected, so the bounds
 * always cover the grown dot.
 */
package editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/** Draws nails as dots, full size while marked. */
public class NailInspector extends Inspector {
    private final int radius;

    public NailInspector(int radius) {
	this.radius = radius;
    }

    protected void collect(Template template, Vector result) {
	for (Node node = template.getFirst(); node != null; node = node.getNext()) {
	    if (node instanceof Edge) {
		for (Node nail = node.getFirst(); nail != null; nail = nail.getNext()) {
		    result.add(nail);
		}
	    }
	}
    }

    protected Rectangle2D getBounds(Element element) {
	return new Rectangle2D.Double(element.getX() - radius, element.getY() - radius, 2*radius, 2*radius);
    }

    protected void paint(Graphics2D g, Element element, int flags) {
	// E.g. with radius 4, an unmarked dot is drawn with radius 2.0 and a marked one with radius 4.
	double r = flags != 0 ? radius : radius/2.0;
	g.setColor(colorOf(flags, Color.black));
	g.fill(new Ellipse2D.Double(element.getX() - r, element.getY() - r, 2*r, 2*r));
    }
}
