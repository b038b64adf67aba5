package com.talvitec.model.core2;

/**
 * An element with children in a linked list: a document's templates, a template's locations and
 * edges, an edge's nails.
 */
public class Node extends Element {
    /** The kind's name in paths: "template", "location", "transition", "nail". */
    final String tag;
    Node first;
    Node next;

    Node(String tag, Element prototype) {
        super(prototype);
        this.tag = tag;
    }

    /** The first child, null if none. */
    public Node getFirst() {
        return first;
    }

    /** The next sibling, null at the end. */
    public Node getNext() {
        return next;
    }

    /** Inserts child after neighbor (first when neighbor is null) and announces it. */
    final void insert(Node neighbor, Node child) {
        if (neighbor == null) {
            child.next = first;
            first = child;
        } else {
            child.next = neighbor.next;
            neighbor.next = child;
        }
        child.parent = this;
        fire(listener -> listener.afterInsertion(this, child));
    }

    /** Inserts child after the last child. */
    final void append(Node child) {
        Node last = first;
        while (last != null && last.next != null)
            last = last.next;
        insert(last, child);
    }

    /** Takes child out of this node, announcing it before and after. */
    final void remove(Node child) {
        fire(listener -> listener.beforeRemoval(this, child));
        if (first == child) {
            first = child.next;
        } else {
            Node previous = first;
            while (previous.next != child)
                previous = previous.next;
            previous.next = child.next;
        }
        child.next = null;
        child.parent = null;
        fire(listener -> listener.afterRemoval(this, child));
    }

    @Override
    public void accept(Visitor visitor) throws Exception {
        visitor.visitNode(this);
    }

    /** The parent's path, then tag[n]: this is the n-th child of its kind, counting from 1. */
    @Override
    public String getPath() {
        int index = 1;
        for (Node node = ((Node) getParent()).first; node != this; node = node.next)
            if (node.tag.equals(tag))
                index++;
        return getParent().getPath() + "/" + tag + "[" + index + "]";
    }

    /** A step tag[n] names the n-th child of that kind; any other step, a local property. */
    @Override
    Element resolve(String step) {
        int open = step.indexOf('[');
        if (open < 0 || !step.endsWith("]"))
            return super.resolve(step);
        String kind = step.substring(0, open);
        int index = Integer.parseInt(step.substring(open + 1, step.length() - 1));
        for (Node node = first; node != null; node = node.next)
            if (node.tag.equals(kind) && --index == 0)
                return node;
        return null;
    }
}
