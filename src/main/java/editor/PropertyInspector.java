/*
 * An Inspector for one named property of each direct child of the template whose prototype chain
 * holds the named prototype. getText turns the value into text. getBounds measures its lines with
 * the canvas's font metrics and places the box either at the property's own x/y or in a stack
 * beside the owner, whose bounds the canvas gives under parentType. Painting and hit tests do
 * nothing while the canvas hides labels.
 */
package editor;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/** Draws one label of locations or edges at its x/y, else beside its owner. */
public class PropertyInspector extends Inspector {
    private static final Color TEXT_COLOR = new Color(64, 64, 64);
    private static final Color HIGHLIGHT_COLOR = new Color(255, 255, 160);

    private final Font font;
    private final String prototypeName;
    private final String propertyName;
    /* Type of the owners, whose bounds place labels without x/y. */
    private final int parentType;

    public PropertyInspector(int size, String prototypeName, String propertyName, int parentType) {
	font = new Font("SansSerif", Font.PLAIN, size);
	this.prototypeName = prototypeName;
	this.propertyName = propertyName;
	this.parentType = parentType;
    }

    protected String getText(Property property) {
	Object value = property.getValue();
	return value == null ? "" : value.toString();
    }

    protected void collect(Template template, Vector result) {
	// The prototype is looked up once per collect, and a node matches when it appears anywhere in
	// the node's prototype chain; break ends the walk after the first match.
	Element prototype = template.getDocument().getPrototype(prototypeName);
	for (Node node = template.getFirst(); node != null; node = node.getNext()) {
	    for (Element p = node.getPrototype(); p != null; p = p.getPrototype()) {
		if (p == prototype) {
		    result.add(node.getProperty(propertyName));
		    break;
		}
	    }
	}
    }

    protected Rectangle2D getBounds(Element element) {
	Property property = (Property) element;
	String[] lines = getText(property).split("\n");
	FontMetrics metrics = canvas.getFontMetrics(font);
	int width = 0;
	for (String line : lines) {
	    width = Math.max(width, metrics.stringWidth(line));
	}
	// Empty text gives a zero-size box; otherwise the height is one font line per text line, e.g.
	// two lines at a line height of 15 give 30.
	int height = width == 0 ? 0 : lines.length*metrics.getHeight();
	if (isPlaced(property)) {
	    return new Rectangle2D.Double(property.getX(), property.getY(), width, height);
	}
	Element owner = property.getParent();
	Property[] properties = owner.getProperties();
	int slot = 0;
	// slot counts the earlier siblings that have a non-empty string value and no own x/y, so
	// unplaced labels stack in property order, one line height apart.
	for (int i = 0; i < properties.length && properties[i] != property; i++) {
	    Object value = properties[i].getValue();
	    if (value instanceof String && ((String) value).length() > 0 && !isPlaced(properties[i])) {
		slot++;
	    }
	}
	Rectangle2D area = canvas.getBounds(canvas.register(owner, parentType));
	// A Location's labels start just right of its box at its top edge; other owners get theirs
	// from slightly right of the box centre.
	double x = owner instanceof Location ? area.getMaxX() + 2 : area.getCenterX() + 4;
	double y = (owner instanceof Location ? area.getMinY() : area.getCenterY()) + slot*metrics.getHeight();
	return new Rectangle2D.Double(x, y, width, height);
    }

    protected boolean contains(Element element, double x, double y) {
	return canvas.labelsVisible && super.contains(element, x, y);
    }

    protected void paint(Graphics2D g, Element element, int flags) {
	String text = getText((Property) element);
	if (!canvas.labelsVisible || text.length() == 0) {
	    return;
	}
	Rectangle2D bounds = getBounds(element);
	// highlights is indexed by this inspector's type, so one setting covers all labels of this
	// kind.
	if (canvas.highlights[type]) {
	    g.setColor(HIGHLIGHT_COLOR);
	    g.fill(bounds);
	}
	g.setFont(font);
	g.setColor(colorOf(flags, TEXT_COLOR));
	FontMetrics metrics = canvas.getFontMetrics(font);
	String[] lines = text.split("\n");
	for (int i = 0; i < lines.length; i++) {
	    g.drawString(lines[i], (float) bounds.getX(),
			 (float) (bounds.getY() + metrics.getAscent() + i*metrics.getHeight()));
	}
    }

    private static boolean isPlaced(Property property) {
	return property.getPropertyValue("x") != null && property.getPropertyValue("y") != null;
    }
}
