/*
 * An event listener that reports model changes to its change handler. A changed property reports
 * the element two parent levels above it. An inserted or removed child reports its parent.
 */
package editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;

final class PropertyListener extends AbstractEventListener {
    private ChangeHandler owner;

    PropertyListener (ChangeHandler owner) {
        this.owner = owner;
    }

    public final void propertyChanged (Property property, String name, Object orig, Object next) {
        Element element = property.getParent ().getParent ();
        owner.changed (element);
    }

    /**
     * Both insertion and removal report the parent, not the child.
     */
    public final void afterInsertion (Node parent, Node child) {
        owner.changed (parent);
    }

    public final void afterRemoval (Node parent, Node child) {
        owner.changed (parent);
    }
}
