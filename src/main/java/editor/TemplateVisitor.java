/*
 * Visits a template for a PropertyWatcher. It first reports the watcher's element to the owner as
 * changed, then walks the template's nodes. Locations are skipped, and each edge whose source or
 * target is that element is reported.
 */
package editor;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

/** Reports the watcher's element and every edge at it. */
final class TemplateVisitor extends AbstractVisitor {
    private final PropertyWatcher watcher;

    TemplateVisitor(PropertyWatcher watcher) {
	this.watcher = watcher;
    }

    public final void visitTemplate(Template template) {
	watcher.owner.changed(watcher.element);
	for (Node node = template.getFirst(); node != null; node = node.getNext()) {
	    node.acceptSafe(this);
	}
    }

    public final void visitLocation(Location location) {
    }

    public final void visitEdge(Edge edge) {
	// An edge looping from the element to itself is reported once.
	if (edge.getSource() == watcher.element || edge.getTarget() == watcher.element) {
	    watcher.owner.changed(edge);
	}
    }
}
