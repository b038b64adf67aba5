/*
 * Wraps one setProperty call as a Command, so the value lands on a local property of element and
 * fires propertyChanged for it and its ancestors.
 */
package com.talvitec.model.core2;

/** Sets a property of an element. */
public final class SetPropertyCommand implements Command {
    private final Element element;
    private final String name;
    private final Object value;

    public SetPropertyCommand(Element element, String name, Object value) {
        this.element = element;
        this.name = name;
        this.value = value;
    }

    public final void execute() {
        element.setProperty(name, value);
    }
}
