/*
 * Default editing tool: clicks, control-clicks and rubber bands select, drags move elements or
 * edge endpoints, double clicks open edit dialogs, popup triggers show per-type menus and
 * deleteSelected removes the selection. A press stores a pendingAction that becomes dragAction
 * only when a button-1 drag arrives, and release finishes dragAction and clears both. Types from
 * editor.view.typeOf follow the inspector order in DiagramEditor: 0 location, 1 name, 2 invariant,
 * 3 edge, 4 to 7 edge labels, 8 nail, 9 and 10 endpoints.
 */
package editor;

import com.talvitec.gui.editor.EdgeEditor;
import com.talvitec.gui.editor.EdgePopupMenu;
import com.talvitec.gui.editor.GenericPopupMenu;
import com.talvitec.gui.editor.LineEditor;
import com.talvitec.gui.editor.LocationEditor;
import com.talvitec.gui.editor.LocationPopupMenu;
import com.talvitec.gui.editor.MultiLineEditor;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

final class SelectTool extends EditTool {

    /**
     * Drag action that becomes active once the mouse is dragged.
     * @see DragTool
     */
    private DragTool pendingAction;
    /**
     * Active drag action.
     * @see DragTool
     */
    private DragTool dragAction;
    /**
     * The tool is idle unless a mouse button has been pressed on it.
     */
    private boolean idle = true;

    final DiagramEditor editor;

    SelectTool(DiagramEditor parent) {
	editor = parent;
    }

    /**
     * Sets the selection flag first, then has a SelectionVisitor bound to this tool visit the
     * element.
     */
    final void selectIndex(int index) {
	editor.selection.setSelected(index,true);
	Element n = editor.view.getElement(index);
	n.acceptSafe(new SelectionVisitor(this));
    }

    /**
     * @return index of the element at the point p.
     */
    private int elementAt(Point2D p) {
	return editor.view.indexAt(p.getX(),p.getY());
    }

    /**
     * Helper method for visually editing all editable elements.
     * Loads and displays a new editor dialog if the element is
     * of a recognized type.
     */
    void openEditor(int index) {
	final Element element = editor.view.getElement(index);
	final Element parent = element.getParent();
	JFrame frame = (JFrame)SwingUtilities.windowForComponent(editor);
	JDialog dialog;
	// Locations (0) and edges (3) get dialogs on the element itself. Names, invariants and edge
	// labels (1, 2, 4 to 7) get line or multi-line editors for the named property on the parent
	// element. Other types, such as nails and endpoints, return without a dialog.
	switch (editor.view.typeOf(index)) {
	case 0: { // location
	    dialog = new LocationEditor(frame,element);
	    break;
	}
	case 1: { // location name
	    dialog = new LineEditor(frame,parent,
				    DiagramEditor.messages.getString("ptec_editLocName"),
				    "name");
	    break;
	}
	case 2: { // location invariant
	    dialog = new MultiLineEditor(frame,parent,
					 DiagramEditor.messages.getString("ptec_editInvariant"),
					 "invariant");
	    break;
	}
	case 3: { // edge
	    dialog = new EdgeEditor(frame,element);
	    break;
	}
	case 4: { // edge select
	    dialog = new MultiLineEditor(frame,parent,
	    				 DiagramEditor.messages.getString("ptec_editSelect"),
	    			    		 "select");
	    break;
	}
	case 5: { // edge guard
	    dialog = new MultiLineEditor(frame,parent,
				    	 DiagramEditor.messages.getString("ptec_editGuard"),
	    			    	 "guard");
	    break;
	}
	case 6: { // edge synchronisation
	    dialog = new MultiLineEditor(frame,parent,
				    	 DiagramEditor.messages.getString("ptec_editSync"),
	    			    	 "synchronisation");
	    break;
	}
	case 7: { // edge assignment
	    dialog = new MultiLineEditor(frame,parent,
	    				 DiagramEditor.messages.getString("ptec_editAssignment"),
	    			    	"assignment");
	    break;
	}
	default: {
	    return;
	}
	}
	dialog.setVisible(true);
    }

    private void showPopup(MouseEvent e, int index) {
	JPopupMenu menu;
	Element element = editor.view.getElement(index);
	// The handle entry is enabled only for types 0 and 3 and for elements that are Property
	// instances; any other element gets it disabled.
	Action handleAction = new IndexedToolAction(this,index);

	/* Override the handle action to only be enabled if it is a
	 * valid field.
	 */
	handleAction.setEnabled(editor.view.typeOf(index)==0 || editor.view.typeOf(index)==3 || editor.view.getElement(index) instanceof Property);

	// Locations and edges have their own menus, and types 1, 2 and 4 to 8 share GenericPopupMenu
	// with a localized title. Endpoints (9, 10) and other types show no menu.
	switch (editor.view.typeOf(index)) {
	case 0 : { // location
	    menu = new LocationPopupMenu(element,handleAction,editor.deleteAction);
	    break;
	}
	case 3 : { // edge
	    menu = new EdgePopupMenu(element,handleAction,editor.deleteAction);
	    break;
	}
	case 1 : {
	    menu = new GenericPopupMenu(element,DiagramEditor.messages.getString("ptec_name"),
	    				handleAction,editor.deleteAction);
	    break;
	}
	case 2 : {
	    menu = new GenericPopupMenu(element,DiagramEditor.messages.getString("ptec_invariant"),
					handleAction,editor.deleteAction);
	    break;
	}
	case 4 : {
	    menu = new GenericPopupMenu(element,DiagramEditor.messages.getString("ptec_select"),
	    				handleAction,editor.deleteAction);
	    break;
	}
	case 5 : {
	    menu = new GenericPopupMenu(element,DiagramEditor.messages.getString("ptec_guard"),
					handleAction,editor.deleteAction);
	    break;
	}
	case 6 : {
	    menu = new GenericPopupMenu(element,DiagramEditor.messages.getString("ptec_synchronisation"),
				    	handleAction,editor.deleteAction);
	    break;
	}
	case 7 : {
	    menu = new GenericPopupMenu(element,DiagramEditor.messages.getString("ptec_assignment"),
					handleAction,editor.deleteAction);
	    break;
	}
	case 8 : {
	    menu = new GenericPopupMenu(element,DiagramEditor.messages.getString("ptec_nail"),
					handleAction,editor.deleteAction);
	    break;
	}
	default : {
	    return;
	}
	}
	menu.show(editor.view,(int)e.getPoint().getX(),(int)e.getPoint().getY());
    }

    public final void pressed(MouseEvent e, Point2D p) {
	// Later presses of a multi-click return before idle is cleared; mouseClicked handles the
	// double click.
	if (e.getClickCount() > 1) {
	    return;
	}
	idle = false;
	int index = elementAt(p);
	// A popup trigger keeps an existing selection that already holds the element and otherwise
	// selects only that element; on empty space it clears the selection.
	if (e.isPopupTrigger()) {
	    if (index >= 0) {
		if (!editor.selection.isSelected(index)) {
		    editor.selection.clear();
		}
		editor.selection.setSelected(index,true);
		showPopup(e,index);
	    } else {
		editor.selection.clear();
	    }
	    return;
	} else if (index==-1) {
	    // On empty space, control keeps the current selection; the rubber band anchored at p runs
	    // only if a drag follows.
	    if (!e.isControlDown()) {
		editor.selection.clear();
	    }
	    pendingAction = new RubberBandSelection(this, p);
	    return;
	} 
	// Edges queue no drag action. Endpoints (9, 10) queue an EndpointDragTool and return before
	// any selection change, and all other types queue a MoveTool.
	switch (editor.view.typeOf(index)) {
        case 3 : {
	    // no move transition - use the transition tool instead
	    pendingAction = null;
	    break;
        }
	case 9:
        case 10: {
	    // edge endpoints
	    pendingAction = new EndpointDragTool(this, index);
	    return;
        }
	default: {
	    pendingAction = new MoveTool(this,index,p);
	}
	}
	// For an already selected element, the deselect (control) or select-only step waits in
	// dragAction: a plain release finishes it, while a drag replaces it with the pending MoveTool.
	// On an edge nothing replaces it, so it stays through a drag. Unselected elements are added
	// with control or replace the selection without it.
	if (editor.selection.isSelected(index)) {
	    if (e.isControlDown()) {
		dragAction = new DeselectTool(this, index);
	    } else {
		dragAction = new SelectOnlyTool(this, index);
	    }
	} else {
	    if (!e.isControlDown()) {
		editor.selection.clear();
	    }
	    selectIndex(index);
	}
    }

    public final void dragged(MouseEvent e, Point2D p) {
	// Only drags with button 1 held act; the first one promotes pendingAction to dragAction,
	// discarding any step set in pressed.
	if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
	    return;
	}
	if (pendingAction!=null) {
	    /* Transition to the pending action. */
	    dragAction = pendingAction;
	    pendingAction = null;
	}
	if (dragAction!=null) {
	    dragAction.drag(p);
	}
    }

    public final void released(MouseEvent e, Point2D p) {
	// A popup-trigger release shows the menu for the element under p, without changing the
	// selection, and finishes no drag; both actions are always dropped and idle is restored.
	if (e.isPopupTrigger()) {
	    int index = elementAt(p);
	    if (index >= 0) {
		showPopup(e,index);
	    }
	} else {
	    if (dragAction != null) {
		dragAction.finish();
	    }
	}
	dragAction = null;
	pendingAction = null;
	idle = true;
    }

    public final void clearHover() {
	editor.view.setHover(-1);
    }

    public final void hover(Point2D p) {
        editor.view.setHover(editor.view.indexAt(p.getX(), p.getY()));
    }
    
    public final void doubleClicked(MouseEvent e, Point2D p) {
	if (e.getClickCount()!=2) {
	    return;
	}
	int index = elementAt(p);
	if (index < 0) {
	    return;
	}
	openEditor(index);
    }

    public final void deleteSelected(ActionEvent e) {
	// Any other action command is ignored. Every selected index is gathered, then
	// DeletionCollector walks the whole template filling commands, which the template's document
	// executes as one array.
	if ("Delete".equals(e.getActionCommand())) {
	    Set elements = new HashSet();
	    Vector commands = new Vector();
	    DeletionCollector visitor = new DeletionCollector(this,elements,commands);
	    for (int index=0; index<editor.view.flags.count; index++) {
		if (editor.selection.isSelected(index)) {
		    elements.add(editor.view.getElement(index));
		}
	    }
	    editor.template.acceptSafe(visitor);
	    Command[] array = (Command[])commands.toArray(new Command[commands.size()]);
	    editor.template.getDocument().execute(array);
	}
    }

    public final boolean isIdle() {return idle;}

    public final String getName() {return "select-select-tool";}
}
