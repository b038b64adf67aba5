/*
 * Bundles several commands so they run as one, in array order; an exception from one command stops
 * the rest.
 */
package com.talvitec.model.core2;

/** Runs its commands in order. */
public final class CompoundCommand implements Command {
    private final Command[] commands;

    public CompoundCommand(Command[] commands) {
        this.commands = commands;
    }

    public final void execute() {
        for (Command command : commands)
            command.execute();
    }
}
