/*
 * Gives every EventListener callback an empty body, so a listener can extend this class and
 * override only the events it handles, while all other events are ignored.
 */
package com.talvitec.model.core2;

/** An EventListener that ignores every event. */
public class AbstractEventListener implements EventListener {
    public void propertyChanged(Property property, String name, Object orig, Object next) {
    }

    public void afterInsertion(Node parent, Node child) {
    }

    public void beforeRemoval(Node parent, Node child) {
    }

    public void afterRemoval(Node parent, Node child) {
    }

    public void edgeSourceChanged(Edge edge, Location orig, Location next) {
    }

    public void edgeTargetChanged(Edge edge, Location orig, Location next) {
    }
}
