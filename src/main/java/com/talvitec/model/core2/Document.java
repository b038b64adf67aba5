package com.talvitec.model.core2;

import java.awt.Color;
import java.util.HashMap;

/**
 * The root of the model: the prototypes of every kind of element, the global "declaration" and
 * the "system" declaration, and the templates as children. It runs the commands of the UI.
 */
public class Document extends Node {
    private HashMap prototypes = new HashMap();

    /** A new document: one template named "Template" without locations, an empty declaration and "system Template;". */
    public Document() {
        super("nta", null);
        Element location = addPrototype("#location", new String[] {"name", "invariant", "comments"});
        location.setProperty("init", Boolean.FALSE);
        location.setProperty("urgent", Boolean.FALSE);
        location.setProperty("committed", Boolean.FALSE);
        location.setProperty("color", Color.BLUE);
        Element edge = addPrototype("#edge", new String[] {"select", "guard", "synchronisation", "assignment", "comments"});
        edge.setProperty("color", Color.BLACK);
        addPrototype("#template", new String[] {"name", "parameter", "declaration"});
        addPrototype("#nail", new String[0]);
        derive(addPrototype("#document", new String[] {"declaration", "system"}));
        setProperty("declaration", "");
        setProperty("system", "system Template;");
        Template template = createTemplate();
        template.setProperty("name", "Template");
        insert(null, template);
    }

    /**
     * Adds a prototype named name with the text properties texts, each "" with an "errors"
     * sub-property. Prototypes belong to the document (their parent) but are not its children.
     */
    private Element addPrototype(String name, String[] texts) {
        Element prototype = new Element(null);
        prototype.parent = this;
        for (int i = 0; i < texts.length; i++) {
            prototype.setProperty(texts[i], "");
            prototype.getLocalProperty(texts[i]).setProperty("errors", null);
        }
        prototypes.put(name, prototype);
        return prototype;
    }

    /** The prototype "#document", "#template", "#location", "#edge" or "#nail". */
    public Element getPrototype(String name) {
        return (Element) prototypes.get(name);
    }

    /** A new template, not inserted. */
    public Template createTemplate() {
        return new Template(getPrototype("#template"));
    }

    public void execute(Command command) {
        command.execute();
    }

    public void execute(Command[] commands) {
        for (int i = 0; i < commands.length; i++)
            commands[i].execute();
    }

    /**
     * The element that a path like /nta/template[1]/location[2]/invariant names (see getPath),
     * null when nothing matches.
     */
    public Element resolveXPath(String path) {
        String[] steps = path.split("/");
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
