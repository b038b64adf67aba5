package com.talvitec.model.core2;

import java.util.function.Consumer;

/** A named value of an element, with properties of its own ("x"/"y" of a label, "errors"). */
public class Property extends Element {
    private final String name;
    private Object value;

    Property(Element owner, String name) {
        super(null);
        parent = owner;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The own value; when null, the prototype's. */
    public Object getValue() {
        if (value == null && getPrototype() != null)
            return ((Property) getPrototype()).getValue();
        return value;
    }

    /** The same-named property of the owner's prototype, or null. */
    @Override
    public Element getPrototype() {
        Element ownerPrototype = getParent().getPrototype();
        return ownerPrototype == null ? null : ownerPrototype.getProperty(name);
    }

    /** Stores next; the prototype chain's listeners hear it too. */
    final void set(Object next) {
        Object orig = value;
        value = next;
        Consumer<EventListener> event = listener -> listener.propertyChanged(this, name, orig, next);
        fire(event);
        for (Element prototype = getPrototype(); prototype != null; prototype = prototype.getPrototype())
            prototype.tell(event);
    }

    @Override
    public void accept(Visitor visitor) throws Exception {
        visitor.visitProperty(this);
    }

    @Override
    public String getPath() {
        return getParent().getPath() + "/" + name;
    }
}
