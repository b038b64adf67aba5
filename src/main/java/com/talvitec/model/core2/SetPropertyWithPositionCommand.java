/*
 * Writes a text property, then stores its label position as x and y sub-properties of that local
 * property.
 */
package com.talvitec.model.core2;

/** Sets a label of an element and places it at (x, y). */
public final class SetPropertyWithPositionCommand implements Command {
    private final Element element;
    private final String name;
    private final String text;
    private final int x;
    private final int y;

    public SetPropertyWithPositionCommand(Element element, String name, String text, int x, int y) {
        this.element = element;
        this.name = name;
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public final void execute() {
        element.setProperty(name, text);
        // setProperty has just created or updated this local property, so label is not null here.
        Property label = element.getLocalProperty(name);
        label.setProperty("x", x);
        label.setProperty("y", y);
    }
}
