/*
 * A base drag tool whose drag and finish do nothing. Subclasses override only the steps they need.
 */
package editor;

import java.awt.geom.Point2D;

class DragTool {

    DragTool (SelectTool owner) {
    }
    
    void drag (Point2D position) {
    }
    
    void finish () {
    }
}
