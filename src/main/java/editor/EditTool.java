package editor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/** A mouse tool of the DiagramEditor; points are in diagram coordinates. */
abstract class EditTool {

    public abstract String getName();

    public abstract boolean isIdle();

    public abstract void pressed(MouseEvent e, Point2D p);

    public abstract void dragged(MouseEvent e, Point2D p);

    public abstract void released(MouseEvent e, Point2D p);

    public void deactivate() {
    }

    /** Called on the new tool once it is set. */
    public void onExit() {
    }

    public void hover(Point2D p) {
    }

    public void clearHover() {
    }

    /** Every click; the tool checks the click count. */
    public void doubleClicked(MouseEvent e, Point2D p) {
    }

    public void deleteSelected(ActionEvent e) {
    }

    public void reset() {
    }

    public void cancel() {
    }
}
