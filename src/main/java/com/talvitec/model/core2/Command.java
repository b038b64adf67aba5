package com.talvitec.model.core2;

/** A change of the document. */
public interface Command {
    void execute();
}
