/*
 * A listener that, on any property change, stores the property's parent element and runs a single
 * template visitor over that element's whole template. The visitor is created once and holds this
 * watcher.
 */
package editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Visitor;

final class PropertyWatcher extends AbstractEventListener {
    final ChangeHandler owner;
    /**
     * Set just before each visit, where the visitor, which holds this watcher, can read it.
     */
    Element element;
    private Visitor visitor = new TemplateVisitor (this);

    PropertyWatcher (ChangeHandler owner)
    {
        this.owner = owner;
    }

    public final void propertyChanged (Property property, String name, Object orig, Object next) {
        element = property.getParent ();
        element.getTemplate ().acceptSafe (visitor);
    }
}
