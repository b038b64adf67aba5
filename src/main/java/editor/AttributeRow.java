package editor;

import com.talvitec.model.core2.Property;
import com.talvitec.model.system.Translator;

/** A label in the simulator, with parameters replaced by the process's arguments. */
public class AttributeRow extends PropertyInspector {
    private final Translator translator;

    /** Owners' types in ProcessPanel's array: edges 6, locations 7. */
    public AttributeRow(int size, String prototypeName, String property, Translator translator) {
	super(size, prototypeName, property, "#location".equals(prototypeName) ? 7 : 6);
	this.translator = translator;
    }

    protected String getText(Property property) {
	return translator.translate(super.getText(property));
    }
}
