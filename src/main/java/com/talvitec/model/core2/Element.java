package com.talvitec.model.core2;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.function.Consumer;

/**
 * The base of the document model: named properties (kept in insertion order), a parent, a
 * prototype whose properties stand in for missing or null ones, and event listeners.
 */
public class Element {
    Element parent;
    Element prototype;
    private LinkedHashMap properties = new LinkedHashMap();
    private Vector listeners = new Vector();

    /** A new element of prototype, with a local (null) property for each of the prototype's. */
    Element(Element prototype) {
        if (prototype != null)
            derive(prototype);
    }

    /** Takes prototype as this element's prototype and gives this a local null copy of each of its properties. */
    final void derive(Element prototype) {
        this.prototype = prototype;
        Property[] inherited = prototype.getProperties();
        for (int i = 0; i < inherited.length; i++)
            properties.put(inherited[i].getName(), new Property(this, inherited[i].getName(), null));
    }

    /** The owner: the parent node, or for a Property the element holding it. */
    public Element getParent() {
        return parent;
    }

    /** The element whose properties this one falls back on; null for prototypes. */
    public Element getPrototype() {
        return prototype;
    }

    /** The document this element lies in (a Document is its own); null outside one. */
    public Document getDocument() {
        Element element = this;
        while (element != null && !(element instanceof Document))
            element = element.getParent();
        return (Document) element;
    }

    /** The nearest Template among this element and its ancestors, null if none. */
    public Template getTemplate() {
        Element element = this;
        while (element != null && !(element instanceof Template))
            element = element.getParent();
        return (Template) element;
    }

    /** The local property name, else the prototype chain's, else null. */
    public Property getProperty(String name) {
        Property property = getLocalProperty(name);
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

    /** The value of getProperty(name), null when there is no such property. */
    public Object getPropertyValue(String name) {
        Property property = getProperty(name);
        return property == null ? null : property.getValue();
    }

    /** Sets the local property name (creating it if needed) and announces the change. */
    public void setProperty(String name, Object value) {
        Property property = getLocalProperty(name);
        if (property == null) {
            property = new Property(this, name, null);
            properties.put(name, property);
        }
        property.set(value);
    }

    /** The local properties in insertion order (a copy). */
    public Property[] getProperties() {
        return (Property[]) properties.values().toArray(new Property[properties.size()]);
    }

    public int getX() {
        Integer x = (Integer) getPropertyValue("x");
        return x == null ? 0 : x.intValue();
    }

    public int getY() {
        Integer y = (Integer) getPropertyValue("y");
        return y == null ? 0 : y.intValue();
    }

    /** True when the property name holds Boolean.TRUE. */
    public boolean hasFlag(String name) {
        return Boolean.TRUE.equals(getPropertyValue(name));
    }

    /** The "color" value; the prototype's is the default. */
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

    /** The path that Document.resolveXPath reads back; null for prototypes, which lie outside the tree. */
    public String getPath() {
        return null;
    }

    /** The element that one step of a path names below this one: here, a local property. */
    Element resolve(String step) {
        return getLocalProperty(step);
    }

    /** The prototype of the given kind in this element's document, found through its own prototype. */
    final Element kindPrototype(String kind) {
        return getPrototype().getDocument().getPrototype(kind);
    }

    /** Hands an event to the listeners of this element and of all its ancestors. */
    final void fire(Consumer<EventListener> event) {
        for (Element element = this; element != null; element = element.getParent())
            element.tell(event);
    }

    /** Hands an event to the listeners of this element only. */
    final void tell(Consumer<EventListener> event) {
        Object[] current = listeners.toArray();
        for (int i = 0; i < current.length; i++)
            event.accept((EventListener) current[i]);
    }
}
