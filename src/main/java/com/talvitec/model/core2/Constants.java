package com.talvitec.model.core2;

/** Implemented by DiagramEditor. */
public interface Constants {
}
