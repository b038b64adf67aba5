package editor;

import com.talvitec.model.core2.Property;
import com.talvitec.model.system.Translator;

/**
 * Draws one label of a process's template in the simulator, with the template's parameters
 * replaced by the process's arguments.
 */
public class AttributeRow extends PropertyInspector {
    private final Translator translator;

    /**
     * The owners' type on the canvas is their place in ProcessPanel's inspector array: edges 6,
     * locations 7.
     */
    public AttributeRow(int size, String prototypeName, String property, Translator translator) {
	super(size, prototypeName, property, "#location".equals(prototypeName) ? 7 : 6);
	this.translator = translator;
    }

    /**
     * The text shown for property: its value translated for the process.
     */
    protected String getText(Property property) {
	return translator.translate(super.getText(property));
    }
}
