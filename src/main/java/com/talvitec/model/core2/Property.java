package com.talvitec.model.core2;

import java.util.function.Consumer;

/**
 * A named value of an element. A property has properties of its own ("x"/"y" for a label's
 * position, "errors"); its prototype is the same-named property of its owner's prototype.
 */
public class Property extends Element {
    private final String name;
    private Object value;

    Property(Element owner, String name, Object value) {
        super(null);
        parent = owner;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** The own value; when null, the prototype's value (null without a prototype). */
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

    /**
     * Stores value and announces it to the listeners of this property, of its ancestors and of
     * the same-named properties along the prototype chain.
     */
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
