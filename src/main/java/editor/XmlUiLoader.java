package editor;

import java.awt.Container;

import org.swixml.SwingEngine;

/**
 * Builds a SwiXML layout into a container. The target's fields, private ones included, in its
 * class and superclasses, receive the components of the same id, and action attributes bind the
 * target's public Action fields.
 */
public class XmlUiLoader {
    private final SwingEngine engine;

    public XmlUiLoader(Object target) {
        engine= new SwingEngine(target);
    }

    /**
     * Load the layout resource (a class path, such as "xml/LocationEditor.xml") into target.
     * Failures are rethrown unchecked.
     */
    public void insert(String resource, Object target) {
        try {
            engine.insert(resource, (Container)target);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
}
