package com.talvitec.model.core2;

/** Takes a node out of its parent. */
public final class RemoveElementCommand implements Command {
    private final Node node;

    public RemoveElementCommand(Element node) {
        this.node = (Node) node;
    }

    public final void execute() {
        ((Node) node.getParent()).remove(node);
    }
}
