/*
 * Adds to Element an ordered child list, kept as a singly linked chain through first and next, and
 * a tag that names the node's kind in paths. insert, append and remove keep the parent and next
 * links consistent and fire insertion and removal events up the ancestor chain. getPath and
 * resolve are inverses: a node's path step is tag[n], where n counts only the earlier siblings
 * with the same tag.
 */
package com.talvitec.model.core2;

/** An element with children in a linked list. */
public class Node extends Element {
    final String tag;
    Node first;
    Node next;

    Node(String tag, Element prototype) {
        super(prototype);
        this.tag = tag;
    }

    public Node getFirst() {
        return first;
    }

    public Node getNext() {
        return next;
    }

    /** Inserts child after neighbor (first when null). */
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

    final void append(Node child) {
        Node last = first;
        // Walks to the last child; on an empty list last stays null, so insert puts the child
        // first.
        while (last != null && last.next != null)
            last = last.next;
        insert(last, child);
    }

    final void remove(Node child) {
        // beforeRemoval fires while the child is still linked, and afterRemoval fires once it is
        // detached.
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

    @Override
    public String getPath() {
        int index = 1;
        // A location that follows one other location and one transition gets index 2, because the
        // transition's tag does not count.
        for (Node node = ((Node) getParent()).first; node != this; node = node.next)
            if (node.tag.equals(tag))
                index++;
        return getParent().getPath() + "/" + tag + "[" + index + "]";
    }

    /** A step tag[n] names the n-th child of that kind; any other, a local property. */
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
