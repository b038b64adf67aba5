package editor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A mouse tool of the DiagramEditor. The editor forwards the mouse events of its canvas to the
 * active tool, with the pointer in diagram coordinates. What only some tools need does nothing
 * here.
 */
abstract class EditTool {

    /** The name DiagramEditor.setTool knows the tool by. */
    public abstract String getName();

    /** True while no press-drag-release is under way, so the editor may switch tools. */
    public abstract boolean isIdle();

    public abstract void pressed(MouseEvent e, Point2D p);

    public abstract void dragged(MouseEvent e, Point2D p);

    public abstract void released(MouseEvent e, Point2D p);

    /** Called on the old tool before another one is set. */
    public void deactivate() {
    }

    /** Called on the new tool once it is set. */
    public void onExit() {
    }

    /** The pointer moved to p with no button down. */
    public void hover(Point2D p) {
    }

    /** The pointer left the canvas. */
    public void clearHover() {
    }

    /** Every click; the tool checks the click count itself. */
    public void doubleClicked(MouseEvent e, Point2D p) {
    }

    /** The delete action (Delete or Backspace). */
    public void deleteSelected(ActionEvent e) {
    }

    public void reset() {
    }

    public void cancel() {
    }
}
