/*
 * Builds and owns the model root. The constructor registers one prototype element per kind,
 * derives the document itself from the #document prototype and adds a starter template. The
 * template factory, and through kindPrototype the location, edge and nail factories, look their
 * prototype up in this map, so the elements they create inherit its defaults. resolveXPath walks
 * paths of the form getPath produces, one step at a time through resolve.
 */
package com.talvitec.model.core2;

import java.awt.Color;
import java.util.HashMap;

/** The root of the model: the prototypes, "declaration", "system", and the templates. */
public class Document extends Node {
    /**
     * Maps kind names such as #location to their prototype elements; only the constructor fills
     * it.
     */
    private HashMap prototypes = new HashMap();

    /** A new document: one empty template "Template", and "system Template;". */
    public Document() {
        super("nta", null);
        Element location = addPrototype("#location", "name", "invariant", "comments");
        location.setProperty("init", Boolean.FALSE);
        location.setProperty("urgent", Boolean.FALSE);
        location.setProperty("committed", Boolean.FALSE);
        location.setProperty("color", Color.BLUE);
        Element edge = addPrototype("#edge", "select", "guard", "synchronisation", "assignment", "comments");
        edge.setProperty("color", Color.BLACK);
        addPrototype("#template", "name", "parameter", "declaration");
        addPrototype("#nail");
        // The document derives from its prototype only after super(null), which gives it local
        // null copies of declaration and system before they are set below.
        derive(addPrototype("#document", "declaration", "system"));
        setProperty("declaration", "");
        setProperty("system", "system Template;");
        Template template = createTemplate();
        template.setProperty("name", "Template");
        insert(null, template);
    }

    /** A prototype with texts "" with "errors"; its parent, not child, is this. */
    private Element addPrototype(String name, String... texts) {
        Element prototype = new Element(null);
        // This parent link lets kindPrototype reach this document from a prototype through
        // getDocument, while the prototype never appears among the children.
        prototype.parent = this;
        for (String text : texts) {
            prototype.setProperty(text, "");
            // Each text property gets its own local errors sub-property, holding null.
            prototype.getLocalProperty(text).setProperty("errors", null);
        }
        prototypes.put(name, prototype);
        return prototype;
    }

    /** "#document", "#template", "#location", "#edge" or "#nail" */
    public Element getPrototype(String name) {
        return (Element) prototypes.get(name);
    }

    public Template createTemplate() {
        return new Template(getPrototype("#template"));
    }

    public void execute(Command command) {
        command.execute();
    }

    public void execute(Command[] commands) {
        new CompoundCommand(commands).execute();
    }

    /** The element that a path like /nta/template[1]/location[2]/invariant names, else null. */
    public Element resolveXPath(String path) {
        String[] steps = path.split("/");
        // Rejects paths without a leading slash or not rooted at nta; "/nta/template[1]" splits
        // into "", "nta" and "template[1]", so resolution starts at step 2.
        if (steps.length < 2 || steps[0].length() > 0 || !steps[1].equals("nta"))
            return null;
        Element element = this;
        for (int i = 2; i < steps.length && element != null; i++)
            element = element.resolve(steps[i]);
        return element;
    }

    @Override
    public String getPath() {
        return "/nta";
    }

    @Override
    public void accept(Visitor visitor) throws Exception {
        visitor.visitDocument(this);
    }
}
