// Stand-in for the verification engine, a separate server program that is not rebuilt here.
package com.talvitec.engine;

import java.util.Vector;

/** The engine's answer to one query. */
public class Answer {
    /** 1 satisfied, 2 not satisfied, 3 unknown */
    public int status;
    public String text;
    /** A Vector of State, or null */
    public Vector trace;
}
