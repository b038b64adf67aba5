package editor;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JViewport;

/**
 * Draws a template through its inspectors: the inspector at position k of the array handles the
 * elements of type k, and the canvas draws the types in that order, so later types lie on top
 * and are hit first. The canvas keeps one index per (element, type) shown; an index stays the
 * element's while it is shown, and a removed element leaves its index unused (getElement gives
 * null). Given a document, it follows its changes through a ChangeHandler.
 */
public class EditorCanvas extends JComponent {
    /* Margin around the content, in diagram units. */
    private static final int MARGIN = 10;
    /* Room beyond the content for new elements, in diagram units, while editable. */
    private static final int ROOM = 300;

    final Inspector[] inspectors;

    /** The state bits of each index, and the number of indexes. */
    public final ElementFlags flags = new ElementFlags();

    private Element[] elements = new Element[64];
    private int[] types = new int[64];
    private Rectangle2D[] bounds = new Rectangle2D[64];
    /* Per type: the index of each element shown (Element -> Integer). */
    private HashMap[] indexes;

    /* The template shown and the document followed. */
    Template template;
    private Document document;
    private final ChangeHandler handler = new ChangeHandler(this);

    /** The scale of the drawing; set it through setZoom. */
    public double zoom = 1.0;

    /** Diagram to view coordinates: the zoom, and the shift that puts the content in view. */
    public AffineTransform transform = new AffineTransform();
    /* The diagram point drawn at the top left corner. */
    private double originX;
    private double originY;

    /** The area of the rubber band in view coordinates, drawn as a rectangle; null if none. */
    public Rectangle2D dirtyRect;

    /** One flag per type: true draws its elements highlighted. */
    public boolean[] highlights;

    /** The grid lies every gridSize/4 diagram units. */
    public int gridSize = 40;
    public boolean gridVisible = true;
    public boolean labelsVisible = true;

    private boolean editable = true;
    private int hover = -1;

    public EditorCanvas(Inspector[] inspectors) {
	this.inspectors = inspectors;
	indexes = new HashMap[inspectors.length];
	for (int type = 0; type < inspectors.length; type++) {
	    inspectors[type].canvas = this;
	    inspectors[type].type = type;
	    indexes[type] = new HashMap();
	}
	highlights = new boolean[inspectors.length];
	setOpaque(true);
	setBackground(Color.white);
    }

    /**
     * Shows t (nothing for null), forgetting every index of the previous template.
     */
    public void setTemplate(Template t) {
	handler.watch(template, t);
	template = t;
	flags.count = 0;
	for (int type = 0; type < inspectors.length; type++) {
	    indexes[type].clear();
	}
	java.util.Arrays.fill(elements, null);
	hover = -1;
	dirtyRect = null;
	registerAll();
	// A read-only view starts at its content, an editable one at 0 unless content lies left or
	// above.
	Rectangle2D content = getContentBounds();
	originX = 0;
	originY = 0;
	if (!content.isEmpty()) {
	    originX = editable ? Math.min(0, content.getMinX() - MARGIN) : content.getMinX() - MARGIN;
	    originY = editable ? Math.min(0, content.getMinY() - MARGIN) : content.getMinY() - MARGIN;
	}
	setZoom(zoom);
    }

    /**
     * Follows the changes of document (none for null).
     */
    public void setDocument(Document document) {
	handler.listen(this.document, document);
	this.document = document;
    }

    /**
     * A read-only canvas draws no grid and takes only the size of its content.
     */
    public void setEditable(boolean editable) {
	this.editable = editable;
	updateSize();
	repaint();
    }

    public void setZoom(double zoom) {
	this.zoom = zoom;
	transform = AffineTransform.getScaleInstance(zoom, zoom);
	transform.translate(-originX, -originY);
	updateSize();
	repaint();
    }

    // ---- indexes ---- //

    /**
     * The index of element shown as type, added (and measured) when new; -1 for null.
     */
    public int register(Element element, int type) {
	if (element == null) {
	    return -1;
	}
	int index = indexOf(element, type);
	if (index >= 0) {
	    return index;
	}
	index = flags.add();
	if (index == elements.length) {
	    Element[] e = new Element[2*index];
	    int[] t = new int[2*index];
	    Rectangle2D[] b = new Rectangle2D[2*index];
	    System.arraycopy(elements, 0, e, 0, index);
	    System.arraycopy(types, 0, t, 0, index);
	    System.arraycopy(bounds, 0, b, 0, index);
	    elements = e;
	    types = t;
	    bounds = b;
	}
	elements[index] = element;
	types[index] = type;
	indexes[type].put(element, Integer.valueOf(index));
	bounds[index] = inspectors[type].getBounds(element);
	repaintDiagram(bounds[index]);
	return index;
    }

    /**
     * Shows node, not yet inserted, as type (while an insert command places it) and returns its
     * index.
     */
    public int addElement(Element node, int type) {
	node.addListener(handler);
	return register(node, type);
    }

    /**
     * The index of element as type, -1 if not shown.
     */
    final int indexOf(Element element, int type) {
	Integer index = (Integer) indexes[type].get(element);
	return index == null ? -1 : index.intValue();
    }

    /**
     * The element at index, null once removed.
     */
    public Element getElement(int index) {
	return elements[index];
    }

    public int typeOf(int index) {
	return types[index];
    }

    public boolean isSelected(int index) {
	return flags.getFlag(index, ElementFlags.SELECTED);
    }

    /**
     * Registers every element that the inspectors find in the template.
     */
    final void registerAll() {
	if (template == null) {
	    return;
	}
	for (int type = 0; type < inspectors.length; type++) {
	    Vector found = new Vector();
	    inspectors[type].collect(template, found);
	    for (int i = 0; i < found.size(); i++) {
		register((Element) found.get(i), type);
	    }
	}
    }

    /**
     * Drops node and every element inside it (its labels, nails...).
     */
    final void unregisterAll(Node node) {
	for (int index = 0; index < flags.count; index++) {
	    for (Element e = elements[index]; e != null; e = e.getParent()) {
		if (e == node) {
		    repaintDiagram(bounds[index]);
		    indexes[types[index]].remove(elements[index]);
		    elements[index] = null;
		    flags.setFlag(index, false, ElementFlags.SELECTED | ElementFlags.HOVER);
		    if (hover == index) {
			hover = -1;
		    }
		    break;
		}
	    }
	}
    }

    /**
     * Measures the element at index again and repaints its old and new area; nothing for -1.
     */
    public void invalidateElement(int index) {
	if (index < 0 || elements[index] == null) {
	    return;
	}
	repaintDiagram(bounds[index]);
	bounds[index] = inspectors[types[index]].getBounds(elements[index]);
	repaintDiagram(bounds[index]);
    }

    /**
     * The measured area of the element at index.
     */
    final Rectangle2D getBounds(int index) {
	return bounds[index];
    }

    /**
     * Marks index as hovered, clearing the previous one; -1 clears only.
     */
    public void setHover(int index) {
	if (index == hover) {
	    return;
	}
	if (hover >= 0) {
	    flags.setFlag(hover, false, ElementFlags.HOVER);
	    invalidateElement(hover);
	}
	hover = index;
	if (hover >= 0) {
	    flags.setFlag(hover, true, ElementFlags.HOVER);
	    invalidateElement(hover);
	}
    }

    // ---- hit testing ---- //

    /**
     * The topmost index at the diagram point (x, y), -1 if none.
     */
    public int indexAt(double x, double y) {
	for (int type = inspectors.length - 1; type >= 0; type--) {
	    int index = indexAt(x, y, type);
	    if (index >= 0) {
		return index;
	    }
	}
	return -1;
    }

    /**
     * The topmost index of the given type at the diagram point (x, y), -1 if none.
     */
    public int indexAt(double x, double y, int type) {
	for (int index = flags.count - 1; index >= 0; index--) {
	    if (types[index] == type && elements[index] != null
		&& inspectors[type].contains(elements[index], x, y)) {
		return index;
	    }
	}
	return -1;
    }

    /**
     * Sets marks[i] for each index i below marks.length: whether its element lies wholly inside
     * the diagram rectangle (x, y, w, h).
     */
    public void markInRect(double x, double y, double w, double h, boolean[] marks) {
	Rectangle2D area = new Rectangle2D.Double(x, y, w, h);
	for (int index = 0; index < marks.length && index < flags.count; index++) {
	    marks[index] = elements[index] != null && area.contains(bounds[index]);
	}
    }

    // ---- view area ---- //

    /**
     * The union of the areas of all elements shown, in diagram coordinates.
     */
    public Rectangle2D getContentBounds() {
	Rectangle2D content = null;
	for (int index = 0; index < flags.count; index++) {
	    if (elements[index] != null && !bounds[index].isEmpty()) {
		if (content == null) {
		    content = (Rectangle2D) bounds[index].clone();
		} else {
		    content.add(bounds[index]);
		}
	    }
	}
	return content == null ? new Rectangle2D.Double() : content;
    }

    /**
     * Zooms so that the diagram area from (x0, y0) to (x1, y1) fills the visible part of the
     * canvas, and scrolls to it.
     */
    public void showArea(double x0, double y0, double x1, double y1) {
	Dimension visible = getParent() instanceof JViewport
	    ? ((JViewport) getParent()).getExtentSize() : getSize();
	setZoom(Math.min(visible.width/(x1 - x0), visible.height/(y1 - y0)));
	setSize(getPreferredSize());
	scrollRectToVisible(toView(new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0)));
    }

    /**
     * Scrolls the diagram area at (x, y) of size (dx, dy) into view, e.g. the pointer while
     * dragging.
     */
    public void moveCursor(double x, double y, double dx, double dy) {
	Rectangle r = toView(new Rectangle2D.Double(x, y, dx, dy));
	r.width = Math.max(r.width, 1);
	r.height = Math.max(r.height, 1);
	scrollRectToVisible(r);
    }

    /**
     * Takes the size of the content (with room to add more while editable) at the current zoom.
     */
    final void updateSize() {
	Rectangle2D content = getContentBounds();
	int room = editable ? ROOM : MARGIN;
	Dimension size = new Dimension((int) Math.ceil((content.getMaxX() + room - originX)*zoom),
				       (int) Math.ceil((content.getMaxY() + room - originY)*zoom));
	if (!size.equals(getPreferredSize())) {
	    setPreferredSize(size);
	    revalidate();
	}
    }

    private Rectangle toView(Rectangle2D area) {
	return transform.createTransformedShape(area).getBounds();
    }

    private void repaintDiagram(Rectangle2D area) {
	Rectangle r = toView(area);
	repaint(r.x - 2, r.y - 2, r.width + 4, r.height + 4);
    }

    // ---- painting ---- //

    protected void paintComponent(Graphics graphics) {
	Graphics2D g = (Graphics2D) graphics.create();
	Rectangle clip = g.getClipBounds();
	if (clip == null) {
	    clip = new Rectangle(getSize());
	}
	g.setColor(getBackground());
	g.fill(clip);
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	if (gridVisible && editable) {
	    paintGrid(g, clip);
	}
	g.transform(transform);
	for (int type = 0; type < inspectors.length; type++) {
	    for (int index = 0; index < flags.count; index++) {
		if (types[index] == type && elements[index] != null) {
		    inspectors[type].paint(g, elements[index], flags.get(index));
		}
	    }
	}
	g.dispose();
	if (dirtyRect != null) {
	    graphics.setColor(Color.gray);
	    graphics.drawRect((int) dirtyRect.getX(), (int) dirtyRect.getY(),
			      (int) dirtyRect.getWidth(), (int) dirtyRect.getHeight());
	}
    }

    /**
     * Light lines every gridSize/4 diagram units, where positions snap to.
     */
    private void paintGrid(Graphics2D g, Rectangle clip) {
	double step = gridSize/4*zoom;
	if (step < 2) {
	    return;
	}
	g.setColor(new Color(235, 235, 235));
	double firstX = Math.ceil((clip.x/zoom + originX)/(gridSize/4))*(gridSize/4);
	double firstY = Math.ceil((clip.y/zoom + originY)/(gridSize/4))*(gridSize/4);
	for (double x = (firstX - originX)*zoom; x <= clip.x + clip.width; x += step) {
	    g.drawLine((int) x, clip.y, (int) x, clip.y + clip.height);
	}
	for (double y = (firstY - originY)*zoom; y <= clip.y + clip.height; y += step) {
	    g.drawLine(clip.x, (int) y, clip.x + clip.width, (int) y);
	}
    }
}
