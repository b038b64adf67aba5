package editor;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/**
 * One kind of element drawn on an EditorCanvas. The canvas takes an array of inspectors; the
 * position of an inspector in it is the type of the elements it handles there, and the canvas
 * keeps one index per (element, type) it shows.
 * <p>
 * A subclass implements:
 * <ul>
 * <li>{@link #collect}: adds its elements of a template (called by setTemplate and after each
 * insertion, so it must find every element, old or new);</li>
 * <li>{@link #getBounds}: the area an element covers, in diagram coordinates (an empty rectangle
 * when nothing shows); the canvas keeps it for repainting, rubber bands and the content
 * bounds, and measures again when the element changes;</li>
 * <li>{@link #paint}: draws an element in diagram coordinates.</li>
 * </ul>
 * It may override {@link #contains} (the hit test, the bounds by default) and
 * {@link #invalidateRelated} (the elements drawn relative to one of its own).
 * The canvas sets {@link #canvas} and {@link #type} before using the inspector.
 */
public abstract class Inspector {

    /** The canvas drawing with this inspector. */
    protected EditorCanvas canvas;

    /** The position of this inspector in the canvas's array. */
    protected int type;

    /**
     * Adds to result each element of this kind in template.
     */
    protected abstract void collect(Template template, Vector result);

    /**
     * The area element covers in diagram coordinates.
     */
    protected abstract Rectangle2D getBounds(Element element);

    /**
     * Draws element. g is in diagram coordinates; flags holds its ElementFlags bits
     * (ElementFlags.SELECTED, ElementFlags.HOVER).
     */
    protected abstract void paint(Graphics2D g, Element element, int flags);

    /**
     * True when the diagram point (x, y) lies on element.
     */
    protected boolean contains(Element element, double x, double y) {
	return getBounds(element).contains(x, y);
    }

    /**
     * Called after element changed: registers with the canvas and measures again the elements
     * drawn relative to it, such as labels at their default place. Nothing by default.
     */
    protected void invalidateRelated(Element element) {
    }

    /* Colours of the marked elements. */
    static final Color SELECTED_COLOR = new Color(200, 0, 200);
    static final Color HOVER_COLOR = new Color(255, 140, 0);
    static final Color CURRENT_COLOR = Color.red;

    /**
     * The colour of an element with the given flags: the selection or hover colour if marked,
     * else normal.
     */
    static Color colorOf(int flags, Color normal) {
	if ((flags & ElementFlags.SELECTED) != 0) {
	    return SELECTED_COLOR;
	} else if ((flags & ElementFlags.HOVER) != 0) {
	    return HOVER_COLOR;
	}
	return normal;
    }

    /**
     * Registers element under type with the canvas and measures it again; nothing for a negative
     * type.
     */
    final void invalidate(Element element, int type) {
	if (type >= 0) {
	    canvas.invalidateElement(canvas.register(element, type));
	}
    }
}
