/*
 * An event listener that reports structure changes to its change handler. An inserted child is
 * reported after insertion, and a child to be removed is reported before removal. An edge whose
 * source or target changed is reported as changed.
 */
package editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;

final class StructureListener extends AbstractEventListener {
    private ChangeHandler owner;

    StructureListener(ChangeHandler owner) {
        this.owner = owner;
    }

    public final void afterInsertion(Node parent, Node child) {
        owner.inserted(child);
    }

    /**
     * Reported before the removal happens, not after it.
     */
    public final void beforeRemoval(Node parent, Node child) {
        owner.removed(child);
    }

    public final void edgeSourceChanged(Edge edge, Location orig, Location next) {
        owner.changed (edge);
    }

    public final void edgeTargetChanged(Edge edge, Location orig, Location next) {
        owner.changed (edge);
    }
}
