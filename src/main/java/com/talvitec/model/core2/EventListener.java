package com.talvitec.model.core2;

/** Hears the changes of an element and of everything below it. */
public interface EventListener {
    void propertyChanged(Property property, String name, Object orig, Object next);
    void afterInsertion(Node parent, Node child);
    void beforeRemoval(Node parent, Node child);
    void afterRemoval(Node parent, Node child);
    void edgeSourceChanged(Edge edge, Location orig, Location next);
    void edgeTargetChanged(Edge edge, Location orig, Location next);
}
