package editor;

import java.util.Observable;

/**
 * Holds one object, such as the current document, the selected element or the active editor
 * tool, and tells its observers when it changes.
 */
public class ElementHolder extends Observable {

    /** The held object; set it through setValue so that the observers hear of it. */
    public Object value;

    /**
     * Holds v and notifies the observers with it.
     */
    public void setValue(Object v) {
	value = v;
	setChanged();
	notifyObservers(v);
    }
}
