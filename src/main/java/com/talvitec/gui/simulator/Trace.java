package com.talvitec.gui.simulator;

import com.talvitec.engine.State;
import com.talvitec.model.core2.Location;

import java.util.Vector;

import javax.swing.AbstractListModel;

/** The states of a trace, each shown by its locations' names, for example "(Idle, Busy)". */
public class Trace extends AbstractListModel {
    private Vector states = new Vector();

    /** The trace becomes the states of the vector from position index on. */
    public final void load(Vector paramStates, int index) {
        int size = states.size();
        states = new Vector(paramStates.subList(index, paramStates.size()));
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
        if (states.size() > 0) {
            fireIntervalAdded(this, 0, states.size() - 1);
        }
    }

    public final State getState(int i) {
        return (State)states.get(i);
    }

    public final int getSize() {
        return states.size();
    }

    public final Object getElementAt(int i) {
        Location[] locations = getState(i).locations;
        StringBuffer text = new StringBuffer("(");
        for (int p = 0; p < locations.length; p++) {
            if (p > 0) {
                text.append(", ");
            }
            text.append(locations[p].getPropertyValue("name"));
        }
        return text.append(")").toString();
    }
}
