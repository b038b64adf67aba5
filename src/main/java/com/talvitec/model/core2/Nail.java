package com.talvitec.model.core2;

/** A bend point of an edge. */
public class Nail extends Node {
    Nail(Element prototype) {
        super("nail", prototype);
    }

    @Override
    public void accept(Visitor visitor) throws Exception {
        visitor.visitNail(this);
    }
}
