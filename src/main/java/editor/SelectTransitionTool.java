/*
 * An edit tool that draws a new edge. A press on an element starts an insertion command with that
 * element as source. Moves and drags update the loose end and the hover highlight. A release in
 * empty space adds a nail, or with the drag modifier commits the edge ending at that point. A
 * release on a valid target commits the edge to that location. A right-button press, cancel or
 * deactivation drops the command. Each commit and the right-button press then call restoreTool.
 */
package editor;

import com.talvitec.model.core2.InsertEdgeCommand;
import com.talvitec.model.core2.Location;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class SelectTransitionTool extends EditTool {
    private DiagramEditor editor;
    /**
     * Null while no edge is being drawn. isIdle and every event handler branch on it.
     */
    private InsertEdgeCommand command;

    SelectTransitionTool (DiagramEditor editor) {
        this.editor = editor;
    }

    @Override
    public final String getName () {
        return "select-transition-tool";
    }

    @Override
    public final void reset () {
        // Reset only clears every selection flag. It leaves a command in progress untouched.
        SelectionModel selection = editor.selection;
        EditorCanvas view = selection.editor.view;        
        int count = view.flags.count;
        
        for (int i = 0; i < count; ++i) 
            selection.setSelected (i, false);
    }

    /** A tool change drops the edge being drawn. */
    @Override
    public final void deactivate () {
        cancel ();
    }

    @Override
    public final void cancel () {
        if (command != null) {
            command.cancel ();
            command = null;
        }
    }

    /**
     * A valid target has type code 0. The source itself qualifies only once the command has a
     * nail, so a self loop with no nails is refused. This is only called while command is
     * non-null.
     */
    private boolean isValidTarget (int index) {
        return index >= 0 && 
            editor.view.typeOf (index) == 0 &&
            (editor.view.getElement (index) != command.getSource () ||
             command.hasNails ());
    }

    private void updateInsertion (Point2D position) {
        // The hover shows only valid targets. Anywhere else it is cleared with -1.
        int index = editor.view.indexAt (position.getX (), position.getY (), 0);
        if (isValidTarget (index)) { 
            editor.view.setHover (index);
        } else {
            editor.view.setHover (-1);
        }

        double x = position.getX ();
        double y = position.getY ();

        if (editor.snapToGrid) {
            x = editor.snapCoordinate (x);
            y = editor.snapCoordinate (y);
        }

        // The loose end follows the snapped point truncated to int, while the hit test above uses
        // the raw pointer.
        command.move ((int) x, (int) y);
    }

    @Override
    public final void hover (Point2D position) {
        if   (command == null) {
            int index = editor.view.indexAt (position.getX (), position.getY (), 0);
            editor.view.setHover (index);
        } else 
            updateInsertion (position);
    }
    
    @Override
    public final void pressed (MouseEvent event, Point2D position) {
        if (command == null) {
            int index = editor.view.indexAt (position.getX (), position.getY (), 0);
            if (index >= 0) {
                // Any element hit here is cast to Location and becomes the source.
                Location source = (Location)editor.view.getElement (index);
              
                double x = position.getX ();
                double y = position.getY ();
                
                if (editor.snapToGrid) {
                    x = editor.snapCoordinate (x);
                    y = editor.snapCoordinate (y);
                }
                
                command = new InsertEdgeCommand (source, (int)x, (int)y);
                editor.view.setHover (-1);
            }
        } else if ((event.getModifiers () & MouseEvent.BUTTON3_MASK) != 0) {
            command.cancel ();
            command = null;
            editor.restoreTool ();
        }
    }

    @Override
    public final void dragged (MouseEvent event, Point2D position) {
        if (command != null) {
            updateInsertion (position);
        }
    }

    @Override
    public final void released (MouseEvent event, Point2D position) {
        if   (command != null) {
            int index = editor.view.indexAt (position.getX (), position.getY (), 0);

            boolean wasDrag = DiagramEditor.isDragModifier (event);
            double x = position.getX ();
            double y = position.getY ();
            
            if (editor.snapToGrid) {
                x = editor.snapCoordinate (x);
                y = editor.snapCoordinate (y);
            }
            
            // No hit and no drag modifier adds a nail and keeps drawing. No hit with the modifier
            // commits to a free point. A hit commits to the element if it is a valid target.
            if (index == -1 && !wasDrag) {
                command.addNail ((int)x, (int)y);
            } else if (index == -1 && wasDrag) {
                command.commit ((int)x, (int)y);
                command = null;
                editor.restoreTool ();
            } else {
                // An invalid hit, such as the source while it has no nails, returns and leaves the
                // command open.
                if (!isValidTarget (index)) return;
                Location target = (Location)editor.view.getElement (index);
                
                command.commit (target);
                command = null;
                editor.restoreTool ();
            }
        }
    }

    @Override
    public final boolean isIdle () {        
        // Idle exactly when no edge is being drawn.
        if   (command == null) return true;
        return false;
    }
}
