package editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

/**
 * Keeps an EditorCanvas in step with its document. A PropertyListener and a StructureListener
 * listen to the document, a PropertyWatcher to the template shown; they report here what
 * changed, was inserted or is about to be removed, and the canvas registers, measures again and
 * repaints it. It also listens itself to the nodes shown before their insertion
 * (EditorCanvas.addElement), which lie outside the document.
 */
final class ChangeHandler extends AbstractEventListener {
    private final EditorCanvas canvas;
    private final PropertyListener propertyListener = new PropertyListener(this);
    private final StructureListener structureListener = new StructureListener(this);
    private final PropertyWatcher watcher = new PropertyWatcher(this);

    ChangeHandler(EditorCanvas canvas) {
	this.canvas = canvas;
    }

    /**
     * Moves the document listeners from orig to next; either may be null.
     */
    final void listen(Document orig, Document next) {
	if (orig != null) {
	    orig.removeListener(propertyListener);
	    orig.removeListener(structureListener);
	}
	if (next != null) {
	    next.addListener(propertyListener);
	    next.addListener(structureListener);
	}
    }

    /**
     * Moves the template watcher from orig to next; either may be null.
     */
    final void watch(Template orig, Template next) {
	if (orig != null) {
	    orig.removeListener(watcher);
	}
	if (next != null) {
	    next.addListener(watcher);
	}
    }

    /**
     * Measures element again under each type it is shown with, then the elements drawn
     * relative to it. Anything else but the template (a prototype, the document) may change how
     * every element looks, so the canvas is repainted.
     */
    final void changed(Element element) {
	if (element == null || element == canvas.template) {
	    return;
	}
	boolean shown = false;
	for (int type = 0; type < canvas.inspectors.length; type++) {
	    int index = canvas.indexOf(element, type);
	    if (index >= 0) {
		shown = true;
		canvas.invalidateElement(index);
		canvas.inspectors[type].invalidateRelated(element);
	    }
	}
	if (shown) {
	    canvas.updateSize();
	} else {
	    canvas.repaint();
	}
    }

    /**
     * Registers node and what it holds, when it lies in the template shown.
     */
    final void inserted(Node node) {
	node.removeListener(this);
	if (canvas.template != null && node.getTemplate() == canvas.template) {
	    canvas.registerAll();
	    canvas.updateSize();
	}
    }

    /**
     * Drops node and everything in it from the canvas.
     */
    final void removed(Node node) {
	canvas.unregisterAll(node);
    }

    /**
     * A property of a node shown before its insertion changed.
     */
    public final void propertyChanged(Property property, String name, Object orig, Object next) {
	changed(property.getParent());
    }
}
