/*
 * Drags one end of an edge onto a location or into free space. The constructor records which end
 * was grabbed, the edge, and whether the edge already had nails. The first drag builds the end
 * point command. Each drag then snaps the cursor and either attaches the end to the location under
 * it or turns the end into a nail and moves that nail. Finish commits the command, so at least one
 * drag has to come before it.
 */
package editor;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.SetEndPointCommand;
import com.talvitec.model.core2.SetSourceCommand;
import com.talvitec.model.core2.SetTargetCommand;

import java.awt.geom.Point2D;

final class EndpointDragTool extends DragTool {
    private SelectTool owner;
    private Edge edge;
    private int endKind;
    private SetEndPointCommand command;
    private int index;
    /**
     * Captured at construction, so every drag tests the edge as it was when the drag began, not
     * after nails have been added.
     */
    private boolean hadFirstNail;

    EndpointDragTool (SelectTool owner, int index) {
        super (owner);
        this.owner = owner;
        this.index = index;
        endKind = owner.editor.view.typeOf (index);
        edge = (Edge) owner.editor.view.getElement (this.index);
        hadFirstNail = edge.getFirst () != null;
    }

    @Override
    final void drag (Point2D position) {
        // Created lazily on the first movement. Type code 9 picks SetSourceCommand and any other
        // code picks SetTargetCommand.
        if (command == null) {
            Document doc = owner.editor.template.getDocument ();
            if (endKind == 9) 
                command = new SetSourceCommand (doc, edge);
            else
                command = new SetTargetCommand (doc, edge);
        }

        double x = position.getX ();
        double y = position.getY ();
        if (owner.editor.snapToGrid) {
            x = this.owner.editor.snapCoordinate (x);
            y = this.owner.editor.snapCoordinate (y);
        }

        owner.editor.view.moveCursor (x, y, 0.0, 0.0);

        // Any element found under the snapped point is cast to Location below.
        int hit = owner.editor.view.indexAt (x, y, 0);
        if (hit >= 0) {
            Location arrivedLoc = (Location) owner.editor.view.getElement (hit);

            // Do not make a self loop unless the edge had nails when the drag started
            if ((endKind == 9 && edge.getTarget () == arrivedLoc ||
                 endKind == 10 && edge.getSource () == arrivedLoc) &&
                !hadFirstNail) {
                return;
            }
                
            command.setEndPoint (arrivedLoc);
            // Registering the edge again under endKind gives the index the end now has in the
            // view. The next miss tests that index with typeOf.
            index = owner.editor.view.register (edge, endKind);
            owner.editor.view.setHover (index);
        } else {
            // While the end is not registered as a nail (code 8), the first miss converts it into
            // one. Later misses only move that nail to the point truncated to int.
            if (owner.editor.view.typeOf (index) != 8) {
                    Nail nail = command.convertToNail ((int)x, (int)y);

                    /*
                     * register the converted end point and hover it
                     */
                    index = owner.editor.view.register (nail, 8);
                    owner.editor.view.setHover (index);
            } else {
                command.moveNailTo ((int)x, (int)y);
            }
        }
    }

    @Override
    final void finish ()    {
        command.commit ();
    }
}
