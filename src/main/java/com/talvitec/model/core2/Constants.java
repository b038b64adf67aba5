package com.talvitec.model.core2;

/** Implemented by DiagramEditor; it holds no members. */
public interface Constants {
}
