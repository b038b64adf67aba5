/*
 * Inserts a nail into an edge. A press on an edge (type 3) creates the nail at the grid-snapped
 * point, after the node found by a segment search, and adds it to the canvas selected as type 8.
 * Drags move the pending InsertElementCommand, and release commits it, hovers the nail under the
 * pointer and restores the previous tool. The tool is idle only while no insertion is pending.
 */
package editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;

import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

final class NailTool extends EditTool {

    private InsertElementCommand insertCommand;
    private PolylineSegments segments = new PolylineSegments();
    private DiagramEditor editor;

    public NailTool(DiagramEditor parent) {
	editor = parent;
	editor.selection.clear();
    }

    public final void onExit() {
	editor.selection.clear();
    }

    public final String getName() {
	return "select-nail-tool";
    }

    public final void hover(Point2D p) {
	// type 3: edge
	int index = editor.view.indexAt(p.getX(),p.getY(),3);
	editor.view.setHover(index);
    }

    public final void pressed(MouseEvent e, Point2D p) {
	int index = editor.view.indexAt(p.getX(),p.getY(),3);
	// Double clicks and presses off any edge start nothing, so insertCommand stays null and both
	// drag and release return at once.
	if (index==-1 || e.getClickCount()>1) {
	    return;
	}
	double x = p.getX();
	double y = p.getY();
	// For example, with a spacing of 8, x 37 gives round(4.625)*8 = 40; a spacing of 0 leaves x as
	// it is.
	if (editor.snapToGrid) {
	    int spacing = editor.getGridSpacing();
	    if (spacing > 0){
		x = Math.round(x/spacing)*spacing;
	    }
	    spacing = editor.getGridSpacing();
	    if (spacing > 0){
		y = Math.round(y/spacing)*spacing;
	    }
	}
	Edge edge = (Edge)editor.view.getElement(index);

	/* Squared distance within which the point touches a segment. */
	final double EPSILON_SQUARED = 9;

	double px = p.getX();
	double py = p.getY();
	/* Find neighbor -- the node the new nail is inserted after. */
	Node neighbor = null;
	/* Find neighbor by edge distance. */
	segments.reset(edge);
	// Scans the edge's polyline point pair by point pair: a hit on the first segment leaves
	// neighbor null, the second gives edge.getFirst(), the third its getNext(), advancing one node
	// per segment passed.
	Point2D point = segments.nextPoint();
	while (true) {
	    if (!segments.hasNext()) {
		assert false : "Point touches no segment";
		neighbor = null;
		break;
	    }
	    Point2D next = segments.nextPoint();
	    // Tested against the raw point rather than the snapped one, within a distance of 3
	    // (squared 9).
	    if (Line2D.ptSegDistSq(point.getX(), point.getY(), next.getX(), next.getY(),
				   px, py) <= EPSILON_SQUARED) {
		break;
	    }
	    point = next;
	    neighbor = neighbor==null ? edge.getFirst() : neighbor.getNext();
	}
	Nail node = edge.createNail();
	node.setProperty("x",(int)x);
	node.setProperty("y",(int)y);
	insertCommand = new InsertElementCommand(edge,neighbor,node);
	// type 8: nail
	editor.selection.setSelected(editor.view.addElement(node,8),true);
    }

    public final void dragged(MouseEvent e, Point2D p) {
	if (insertCommand==null) {
	    return;
	}
	double x = p.getX();
	double y = p.getY();
	if (editor.snapToGrid) {
	    int spacing = editor.getGridSpacing();
	    if (spacing > 0){
		x = Math.round(x/spacing)*spacing;
	    }
	    spacing = editor.getGridSpacing();
	    if (spacing > 0){
		y = Math.round(y/spacing)*spacing;
	    }
	}
	insertCommand.move((int)x, (int)y);
    }
    
    public final void released(MouseEvent e, Point2D p) {
	if (insertCommand==null) {
	    return;
	}
	insertCommand.commit();
	insertCommand = null;
	editor.selection.clear();
	editor.view.setHover(editor.view.indexAt(p.getX(),p.getY(),8));
	editor.restoreTool();
    }

    public final boolean isIdle() {
	return insertCommand==null;
    }
}
