/*
 * Forms the base of the model: each element holds an insertion-ordered map of named Property
 * objects and resolves missing names through a chain of prototypes. Reads such as getX and
 * getColor go through getPropertyValue, which falls back to the prototype, while setProperty
 * writes a local property and creates it on first use. fire walks the parent links upward, so a
 * listener on the document hears every change below it.
 */
package com.talvitec.model.core2;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.function.Consumer;

/** The base of the model: named properties, a parent, a prototype standing in for missing values. */
public class Element {
    /**
     * For a node, the node containing it; for a property, its owning element; for a prototype, the
     * document.
     */
    Element parent;
    Element prototype;
    /**
     * Keyed by property name; insertion order is the order getProperties returns and visitors
     * follow.
     */
    private LinkedHashMap properties = new LinkedHashMap();
    private Vector listeners = new Vector();

    Element(Element prototype) {
        if (prototype != null)
            derive(prototype);
    }

    /** Takes prototype, with a local null copy of each of its properties. */
    final void derive(Element prototype) {
        this.prototype = prototype;
        for (Property property : prototype.getProperties())
            properties.put(property.getName(), new Property(this, property.getName()));
    }

    /** The parent node; for a Property, its owner. */
    public Element getParent() {
        return parent;
    }

    public Element getPrototype() {
        return prototype;
    }

    public Document getDocument() {
        Element element = this;
        // Climbs parent links and returns null when no Document lies above, as for a detached
        // node.
        while (element != null && !(element instanceof Document))
            element = element.getParent();
        return (Document) element;
    }

    public Template getTemplate() {
        Element element = this;
        while (element != null && !(element instanceof Template))
            element = element.getParent();
        return (Template) element;
    }

    /** The local property, else the prototype chain's, else null. */
    public Property getProperty(String name) {
        Property property = getLocalProperty(name);
        // A local property shadows the prototype's even when its value is null; Property.getValue
        // then does the fallback.
        if (property == null && getPrototype() != null)
            return getPrototype().getProperty(name);
        return property;
    }

    public Property getLocalProperty(String name) {
        return (Property) properties.get(name);
    }

    public boolean isPropertyLocal(String name) {
        return properties.containsKey(name);
    }

    public Object getPropertyValue(String name) {
        Property property = getProperty(name);
        return property == null ? null : property.getValue();
    }

    public void setProperty(String name, Object value) {
        Property property = getLocalProperty(name);
        // Creating the property locally means that setting a value never changes the prototype's
        // copy.
        if (property == null) {
            property = new Property(this, name);
            properties.put(name, property);
        }
        property.set(value);
    }

    public Property[] getProperties() {
        return (Property[]) properties.values().toArray(new Property[0]);
    }

    public int getX() {
        Integer x = (Integer) getPropertyValue("x");
        // An unset coordinate reads as 0.
        return x == null ? 0 : x;
    }

    public int getY() {
        Integer y = (Integer) getPropertyValue("y");
        return y == null ? 0 : y;
    }

    public boolean hasFlag(String name) {
        // Only Boolean.TRUE counts; null or any other value gives false.
        return Boolean.TRUE.equals(getPropertyValue(name));
    }

    public Color getColor() {
        return (Color) getPropertyValue("color");
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void accept(Visitor visitor) throws Exception {
        visitor.visitElement(this);
    }

    /** accept, with checked exceptions rethrown as RuntimeException. */
    public final void acceptSafe(Visitor visitor) {
        try {
            accept(visitor);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The path that Document.resolveXPath reads back. */
    public String getPath() {
        return null;
    }

    Element resolve(String step) {
        return getLocalProperty(step);
    }

    /** The prototype kind, found through this element's own. */
    final Element kindPrototype(String kind) {
        // Requires a prototype that reaches a Document through its parent links, as the document's
        // prototypes do.
        return getPrototype().getDocument().getPrototype(kind);
    }

    /** Tells the listeners of this element and of its ancestors. */
    final void fire(Consumer<EventListener> event) {
        for (Element element = this; element != null; element = element.getParent())
            element.tell(event);
    }

    final void tell(Consumer<EventListener> event) {
        // Iterates over a snapshot, so a listener may add or remove listeners while the event is
        // delivered.
        for (Object listener : listeners.toArray())
            event.accept((EventListener) listener);
    }
}
