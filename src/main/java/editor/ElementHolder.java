package editor;

import java.util.Observable;

/** Holds one object and tells its observers when it changes. */
public class ElementHolder extends Observable {

    /** Set it through setValue. */
    public Object value;

    public void setValue(Object v) {
	value = v;
	setChanged();
	notifyObservers(v);
    }
}
