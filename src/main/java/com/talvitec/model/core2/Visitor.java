package com.talvitec.model.core2;

/** A visit of the model; accept calls the method of the element's kind. */
public interface Visitor {
    void visitElement(Element element) throws Exception;
    void visitProperty(Property property) throws Exception;
    void visitNode(Node node) throws Exception;
    void visitDocument(Document document) throws Exception;
    void visitTemplate(Template template) throws Exception;
    void visitLocation(Location location) throws Exception;
    void visitEdge(Edge edge) throws Exception;
    void visitNail(Nail nail) throws Exception;
}
