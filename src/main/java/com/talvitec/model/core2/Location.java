/*
 * Represents a template location, tagged location in paths, and dispatches visitors to
 * visitLocation.
 */
package com.talvitec.model.core2;

/** A location of a template. */
public class Location extends Node {
    Location(Element prototype) {
        super("location", prototype);
    }

    @Override
    public void accept(Visitor visitor) throws Exception {
        visitor.visitLocation(this);
    }
}
