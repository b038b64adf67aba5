// Stand-in for the verification engine, a separate server program that is not rebuilt here.
package com.talvitec.engine;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;

/** One state of a trace, indexed like the system's processes. */
public class State {
    public Location[] locations;
    /** The edge each process took into this state; null when it did not move */
    public Edge[] edges;
}
