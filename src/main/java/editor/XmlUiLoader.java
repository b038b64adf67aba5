package editor;

import java.awt.Container;

import org.swixml.SwingEngine;

/** Builds a SwiXML layout into a container; the target's fields receive the components by id. */
public class XmlUiLoader {
    private final SwingEngine engine;

    public XmlUiLoader(Object target) {
        engine= new SwingEngine(target);
    }

    /** Load a layout resource (class path) into target; failures are rethrown unchecked. */
    public void insert(String resource, Object target) {
        try {
            engine.insert(resource, (Container)target);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }
}
