package com.talvitec.model.core2;

import java.util.Vector;

/** Moves elements (each with "x" and "y") by the deltas of a drag. */
public final class TranslationCommand {
    private final Vector elements;

    /** elements: the Elements of document to move. */
    public TranslationCommand(Document document, Vector elements) {
        this.elements = elements;
    }

    /** Moves every element by (dx, dy). */
    public final void move(int dx, int dy) {
        for (int i = 0; i < elements.size(); i++) {
            Element element = (Element) elements.get(i);
            element.setProperty("x", element.getX() + dx);
            element.setProperty("y", element.getY() + dy);
        }
    }

    /** Ends the drag; every move is already applied. */
    public final void commit() {
    }
}
