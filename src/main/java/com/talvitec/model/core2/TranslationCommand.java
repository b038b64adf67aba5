/*
 * Shifts every listed element by each drag delta as it comes. move adds the delta to the current x
 * and y, where unset coordinates count as 0.
 */
package com.talvitec.model.core2;

import java.util.Vector;

/** Moves elements by the deltas of a drag. */
public final class TranslationCommand {
    private final Vector elements;

    public TranslationCommand(Document document, Vector elements) {
        this.elements = elements;
    }

    public final void move(int dx, int dy) {
        for (int i = 0; i < elements.size(); i++) {
            Element element = (Element) elements.get(i);
            element.setProperty("x", element.getX() + dx);
            element.setProperty("y", element.getY() + dy);
        }
    }

    public final void commit() {
    }
}
