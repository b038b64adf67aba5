/*
 * Connects an editor canvas to model events. listen and watch move the handler's listeners from
 * the old document or template to the new one. Every property change is routed to changed, which
 * refreshes each shown occurrence of the element, or repaints the whole canvas when the element is
 * not shown. Nodes added through the canvas's addElement get this handler as a listener; inserted
 * takes it off again and registers the template's elements once more.
 */
package editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

/** Keeps an EditorCanvas in step with its document and nodes shown before insertion. */
final class ChangeHandler extends AbstractEventListener {
    private final EditorCanvas canvas;
    private final PropertyListener propertyListener = new PropertyListener(this);
    private final StructureListener structureListener = new StructureListener(this);
    private final PropertyWatcher watcher = new PropertyWatcher(this);

    ChangeHandler(EditorCanvas canvas) {
	this.canvas = canvas;
    }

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

    final void watch(Template orig, Template next) {
	if (orig != null) {
	    orig.removeListener(watcher);
	}
	if (next != null) {
	    next.addListener(watcher);
	}
    }

    /** A change to anything not shown (a prototype...) repaints all. */
    final void changed(Element element) {
	// Changes with no element, or on the shown template itself, cause no repaint.
	if (element == null || element == canvas.template) {
	    return;
	}
	boolean shown = false;
	// One element may be shown under several types, each with its own index, and every one of them
	// is refreshed.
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

    final void inserted(Node node) {
	// Drops the listener that addElement put on the node; registering all again is harmless
	// because register returns the existing index for an element already shown.
	node.removeListener(this);
	if (canvas.template != null && node.getTemplate() == canvas.template) {
	    canvas.registerAll();
	    canvas.updateSize();
	}
    }

    final void removed(Node node) {
	canvas.unregisterAll(node);
    }

    public final void propertyChanged(Property property, String name, Object orig, Object next) {
	changed(property.getParent());
    }
}
