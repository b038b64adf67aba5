package com.talvitec.model.core2;

/** A template: "name", "parameter", "declaration", and its locations and edges as children. */
public class Template extends Node {
    Template(Element prototype) {
        super("template", prototype);
    }

    /** A new location, not inserted. */
    public Location createLocation() {
        return new Location(kindPrototype("#location"));
    }

    /** A new edge without ends, not inserted. */
    public Edge createEdge() {
        return new Edge(kindPrototype("#edge"));
    }

    @Override
    public void accept(Visitor visitor) throws Exception {
        visitor.visitTemplate(this);
    }
}
