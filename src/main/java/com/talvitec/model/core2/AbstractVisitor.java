/*
 * Traverses the model depth first. Each kind-specific visit method falls back to visitNode or
 * visitElement, so a subclass that overrides one kind still reaches every property and child below
 * it.
 */
package com.talvitec.model.core2;

/** Walks the structure: an element visits its local properties, a node then its children. */
public class AbstractVisitor implements Visitor {
    public void visitElement(Element element) {
        // acceptSafe dispatches each property to visitProperty and wraps checked exceptions,
        // because these methods declare none.
        for (Property property : element.getProperties())
            property.acceptSafe(this);
    }

    public void visitProperty(Property property) {
        visitElement(property);
    }

    public void visitNode(Node node) {
        visitElement(node);
        // Children are visited after the node's own properties, in list order starting from first.
        for (Node child = node.getFirst(); child != null; child = child.getNext())
            child.acceptSafe(this);
    }

    public void visitDocument(Document document) {
        visitNode(document);
    }

    public void visitTemplate(Template template) {
        visitNode(template);
    }

    public void visitLocation(Location location) {
        visitNode(location);
    }

    public void visitEdge(Edge edge) {
        visitNode(edge);
    }

    public void visitNail(Nail nail) {
        visitNode(nail);
    }
}
