/*
 * Places a new location. A single-click press creates it at the grid-snapped point, wraps it in an
 * InsertElementCommand and adds it to the canvas selected as type 0. Drags move the pending
 * insertion, and release commits it, clears the selection and lets the editor restore the previous
 * tool. The tool is idle only while no insertion is pending, so the editor's alt-key tool
 * switching waits until release.
 */
package editor;

import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Location;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

final class LocationTool extends EditTool {
    
    private InsertElementCommand insertCommand;
    private DiagramEditor editor;

    LocationTool(DiagramEditor parent) {
	editor = parent;
    }

    public final String getName() {
	return "select-location-tool";
    }

    public final void onExit() {
	editor.selection.clear();
    }
    
    public final void pressed(MouseEvent e, Point2D p) {
	// Presses with a click count above one return early, so a double click adds one location, not
	// two.
	if (e.getClickCount()!=1) {
	    return;
	}
	double x = p.getX();
	double y = p.getY();
	if (editor.snapToGrid) {
	    int spacing = editor.getGridSpacing();
	    if (spacing > 0) {
		x = Math.round(x/spacing)*spacing;
	    }
	    spacing = editor.getGridSpacing();
	    if (spacing > 0) {
		y = Math.round(y/spacing)*spacing;
	    }
	}
	Location node = editor.template.createLocation();
	node.setProperty("x",(int)x);
	node.setProperty("y",(int)y);
	insertCommand  = new InsertElementCommand(editor.template,null,node);
	// type 0: location
	editor.selection.setSelected(editor.view.addElement(node,0),true);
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
	editor.restoreTool();
    }

    public final boolean isIdle() {
	return insertCommand==null;
    }
}
