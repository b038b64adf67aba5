package com.talvitec.model.core2;

/** A change of the document, run by Document.execute. */
public interface Command {
    void execute();
}
