/*
 * Keeps each shown element in a slot whose index is shared by parallel arrays of elements, types
 * and bounds. A map per type finds the slot of an element, and flags holds the per-slot flags and
 * the slot count. setTemplate clears the slots and registers what each inspector collects; removal
 * only empties a slot, so indexes stay stable until the next template. Painting runs type by type
 * in increasing order and hit tests in the reverse order, so the element drawn on top is found
 * first. Diagram points become view pixels through transform, a scale by zoom applied after a
 * shift by the origin.
 */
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JViewport;

/** Draws a template through its inspectors; inspectors[k] draws the elements of type k. */
public class EditorCanvas extends JComponent {
    private static final int MARGIN = 10;
    private static final int ROOM = 300;

    final Inspector[] inspectors;
    public final ElementFlags flags = new ElementFlags();
    /**
     * Start with room for 64 slots; all three arrays double when full.
     */
    private Element[] elements = new Element[64];
    private int[] types = new int[64];
    private Rectangle2D[] bounds = new Rectangle2D[64];
    /**
     * One map per inspector type, from an element to its Integer slot.
     */
    private HashMap[] indexes;
    Template template;
    private Document document;
    private final ChangeHandler handler = new ChangeHandler(this);

    /** Set it through setZoom. */
    public double zoom = 1.0;
    public AffineTransform transform = new AffineTransform();
    /**
     * The diagram point drawn at the canvas's top-left corner.
     */
    private double originX;
    private double originY;
    /** The rubber band in view coordinates. */
    public Rectangle2D dirtyRect;
    public boolean[] highlights;
    public int gridSize = 40;
    public boolean gridVisible = true;
    public boolean labelsVisible = true;
    private boolean editable = true;
    private int hover = -1;

    public EditorCanvas(Inspector[] inspectors) {
	this.inspectors = inspectors;
	indexes = new HashMap[inspectors.length];
	for (int type = 0; type < inspectors.length; type++) {
	    // Each inspector learns its canvas, and that its type is its position in the array.
	    inspectors[type].canvas = this;
	    inspectors[type].type = type;
	    indexes[type] = new HashMap();
	}
	highlights = new boolean[inspectors.length];
	setOpaque(true);
	setBackground(Color.white);
    }

    /** Shows t, dropping all previous indexes. */
    public void setTemplate(Template t) {
	handler.watch(template, t);
	template = t;
	// With the count at 0 and the maps empty, no earlier slot is painted, hit or found again.
	flags.count = 0;
	for (HashMap map : indexes) {
	    map.clear();
	}
	Arrays.fill(elements, null);
	hover = -1;
	dirtyRect = null;
	registerAll();
	Rectangle2D content = getContentBounds();
	double x = content.getMinX() - MARGIN;
	double y = content.getMinY() - MARGIN;
	// A margin of 10 is left around the content, and an editable canvas also keeps the diagram
	// origin in view: content starting at x 50 gives origin 0 when editable and 40 when read-only,
	// while content at -30 gives -40 either way.
	originX = content.isEmpty() ? 0 : editable ? Math.min(0, x) : x;
	originY = content.isEmpty() ? 0 : editable ? Math.min(0, y) : y;
	setZoom(zoom);
    }

    public void setDocument(Document document) {
	handler.listen(this.document, document);
	this.document = document;
    }

    /** Read-only: no grid, no room to add. */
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

    /** The index of element shown as type, added when new; -1 for null. */
    public int register(Element element, int type) {
	if (element == null) {
	    return -1;
	}
	// Registering is idempotent for each element and type, so registerAll can run again after
	// insertions.
	int index = indexOf(element, type);
	if (index >= 0) {
	    return index;
	}
	index = flags.add();
	// Slot 64 of a full array grows all three arrays to 128.
	if (index == elements.length) {
	    elements = Arrays.copyOf(elements, 2*index);
	    types = Arrays.copyOf(types, 2*index);
	    bounds = Arrays.copyOf(bounds, 2*index);
	}
	elements[index] = element;
	types[index] = type;
	indexes[type].put(element, index);
	bounds[index] = inspectors[type].getBounds(element);
	repaintDiagram(bounds[index]);
	return index;
    }

    public int addElement(Element node, int type) {
	// The handler listens on the node before it is registered, so the node's later insertion
	// registers the template again.
	node.addListener(handler);
	return register(node, type);
    }

    final int indexOf(Element element, int type) {
	Integer index = (Integer) indexes[type].get(element);
	return index == null ? -1 : index;
    }

    /** The element at index, null once removed. */
    public Element getElement(int index) {
	return elements[index];
    }

    public int typeOf(int index) {
	return types[index];
    }

    public boolean isSelected(int index) {
	return flags.getFlag(index, ElementFlags.SELECTED);
    }

    final void registerAll() {
	if (template == null) {
	    return;
	}
	for (int type = 0; type < inspectors.length; type++) {
	    Vector found = new Vector();
	    inspectors[type].collect(template, found);
	    for (Object element : found) {
		register((Element) element, type);
	    }
	}
    }

    final void unregisterAll(Node node) {
	for (int index = 0; index < flags.count; index++) {
	    // Walks up the parent chain, so removing a node also drops anything shown beneath it; the
	    // slot stays empty and loses its selection and hover.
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

    public void invalidateElement(int index) {
	if (index < 0 || elements[index] == null) {
	    return;
	}
	// Repaints both where the element was and where it now is.
	repaintDiagram(bounds[index]);
	bounds[index] = inspectors[types[index]].getBounds(elements[index]);
	repaintDiagram(bounds[index]);
    }

    final Rectangle2D getBounds(int index) {
	return bounds[index];
    }

    public void setHover(int index) {
	// Clears the flag on the old slot and sets it on the new one, repainting both; an index of -1
	// clears the hover.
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

    public int indexAt(double x, double y) {
	for (int type = inspectors.length - 1; type >= 0; type--) {
	    int index = indexAt(x, y, type);
	    if (index >= 0) {
		return index;
	    }
	}
	return -1;
    }

    public int indexAt(double x, double y, int type) {
	// Searches from the latest slot down, so among overlapping elements of one type the last one
	// drawn wins.
	for (int index = flags.count - 1; index >= 0; index--) {
	    if (types[index] == type && elements[index] != null
		&& inspectors[type].contains(elements[index], x, y)) {
		return index;
	    }
	}
	return -1;
    }

    /** Sets marks[i]: whether element i lies wholly inside the rectangle. */
    public void markInRect(double x, double y, double w, double h, boolean[] marks) {
	Rectangle2D area = new Rectangle2D.Double(x, y, w, h);
	// Entries past the slot count are left as they were; empty slots are marked false.
	for (int index = 0; index < marks.length && index < flags.count; index++) {
	    marks[index] = elements[index] != null && area.contains(bounds[index]);
	}
    }

    public Rectangle2D getContentBounds() {
	Rectangle2D content = null;
	for (int index = 0; index < flags.count; index++) {
	    // Empty bounds, such as those of a path with no points, do not stretch the union; when
	    // nothing remains, the result is an empty rectangle at 0,0.
	    if (elements[index] != null && !bounds[index].isEmpty()) {
		content = content == null ? (Rectangle2D) bounds[index].clone() : content.createUnion(bounds[index]);
	    }
	}
	return content == null ? new Rectangle2D.Double() : content;
    }

    /** Zooms and scrolls so the diagram area (x0, y0)-(x1, y1) fills the view. */
    public void showArea(double x0, double y0, double x1, double y1) {
	Dimension visible = getParent() instanceof JViewport
	    ? ((JViewport) getParent()).getExtentSize() : getSize();
	// The smaller ratio makes the whole area fit: an 800 by 600 view and a 400 by 400 area give a
	// zoom of 1.5.
	setZoom(Math.min(visible.width/(x1 - x0), visible.height/(y1 - y0)));
	setSize(getPreferredSize());
	scrollRectToVisible(toView(new Rectangle2D.Double(x0, y0, x1 - x0, y1 - y0)));
    }

    public void moveCursor(double x, double y, double dx, double dy) {
	Rectangle r = toView(new Rectangle2D.Double(x, y, dx, dy));
	// The rectangle is made at least one pixel wide and high, so a zero-sized cursor still
	// scrolls.
	r.width = Math.max(r.width, 1);
	r.height = Math.max(r.height, 1);
	scrollRectToVisible(r);
    }

    final void updateSize() {
	Rectangle2D content = getContentBounds();
	int room = editable ? ROOM : MARGIN;
	// Leaves room of 300 for adding when editable and 10 when not: content reaching x 500, with
	// origin 0 and zoom 2, gives a width of 1600.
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

    protected void paintComponent(Graphics graphics) {
	// Works on a copy, so the transform and the rendering hint do not reach the caller's graphics,
	// which keeps view coordinates for drawing the rubber band.
	Graphics2D g = (Graphics2D) graphics.create();
	Rectangle clip = g.getClipBounds();
	if (clip == null) {
	    clip = new Rectangle(getSize());
	}
	g.setColor(getBackground());
	g.fill(clip);
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	// The grid is drawn before the transform is applied, so it uses view pixels.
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

    private void paintGrid(Graphics2D g, Rectangle clip) {
	// Grid lines fall every quarter of gridSize, which is 10 units for 40. Nothing is drawn when
	// the lines would be under 2 pixels apart, or when a gridSize under 4 makes the cell 0.
	int cell = gridSize/4;
	double step = cell*zoom;
	if (step < 2) {
	    return;
	}
	g.setColor(new Color(235, 235, 235));
	// The first multiple of the cell at or to the right of the clip's left edge, in diagram units:
	// clip x 0, zoom 1, origin -40 and cell 10 give -40, which is drawn at view x 0.
	double firstX = Math.ceil((clip.x/zoom + originX)/cell)*cell;
	double firstY = Math.ceil((clip.y/zoom + originY)/cell)*cell;
	for (double x = (firstX - originX)*zoom; x <= clip.x + clip.width; x += step) {
	    g.drawLine((int) x, clip.y, (int) x, clip.y + clip.height);
	}
	for (double y = (firstY - originY)*zoom; y <= clip.y + clip.height; y += step) {
	    g.drawLine(clip.x, (int) y, clip.x + clip.width, (int) y);
	}
    }
}
