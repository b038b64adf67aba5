package editor;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

/** One kind of element drawn on an EditorCanvas; its index in the canvas's array is its type. */
public abstract class Inspector {

    protected EditorCanvas canvas;
    protected int type;
    /* The simulator's current element. */
    Element current;

    protected abstract void collect(Template template, Vector result);

    /** Empty when nothing shows. */
    protected abstract Rectangle2D getBounds(Element element);

    protected abstract void paint(Graphics2D g, Element element, int flags);

    protected boolean contains(Element element, double x, double y) {
	return getBounds(element).contains(x, y);
    }

    /** Measures again what is drawn relative to the changed element. */
    protected void invalidateRelated(Element element) {
    }

    static final Color SELECTED_COLOR = new Color(200, 0, 200);
    static final Color HOVER_COLOR = new Color(255, 140, 0);
    static final Color CURRENT_COLOR = Color.red;

    public final void inspect(Element e) {
	current = e;
	if (canvas != null) {
	    canvas.repaint();
	}
    }

    static Color colorOf(int flags, Color normal) {
	return (flags & ElementFlags.SELECTED) != 0 ? SELECTED_COLOR
	    : (flags & ElementFlags.HOVER) != 0 ? HOVER_COLOR : normal;
    }

    final void invalidate(Element element, int type) {
	if (type >= 0) {
	    canvas.invalidateElement(canvas.register(element, type));
	}
    }
}
