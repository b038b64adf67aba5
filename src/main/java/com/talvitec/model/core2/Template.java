/*
 * Holds a template's locations and edges as children and creates them from the #location and #edge
 * prototypes, reached through the template's own prototype; the new elements are not inserted
 * here.
 */
package com.talvitec.model.core2;

/** A template, with its locations and edges as children. */
public class Template extends Node {
    Template(Element prototype) {
        super("template", prototype);
    }

    public Location createLocation() {
        return new Location(kindPrototype("#location"));
    }

    public Edge createEdge() {
        return new Edge(kindPrototype("#edge"));
    }

    @Override
    public void accept(Visitor visitor) throws Exception {
        visitor.visitTemplate(this);
    }
}
