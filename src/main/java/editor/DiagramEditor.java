package editor;

import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * The template editor panel.  This orchestrates the template
 * EditorCanvas (GUI component) with its template project model,
 * coordinating update actions and mouse-editing commands.
 *
 * @see EditorCanvas
 * @see com.talvitec.model.core2.Template
 */
public class DiagramEditor extends JPanel implements Constants, ActionListener, MouseListener, MouseMotionListener
{

    /* Template being displayed. */
    public Template template = null;

    /* The visual editor canvas where the diagram is drawn. */
    public EditorCanvas view;
    
    private JScrollPane scrollPane;    

    /* True if changes should snap to grid. */
    boolean snapToGrid = true;

    /**
     * Creates the editor. The canvas gets one inspector per kind of
     * diagram element; the position of an inspector in the array is
     * the type of the elements it handles.
     */
    public DiagramEditor() {
	super(new BorderLayout());
	// The array position is the element type used everywhere else: 0 location, 1 name, 2
	// invariant, 3 edge, 4 select, 5 guard, 6 synchronisation, 7 assignment, 8 nail, 9 and 10 edge
	// endpoints. Reordering it breaks every type switch.
	Inspector inspectors[] = new Inspector[]{
	    new LocationInspector(12,2,1),
	    new PropertyInspector(10,"#location","name",0),
	    new PropertyInspector(10,"#location","invariant",0),
	    new EdgeInspector(6,6,4,5,7,9,10,8),
	    new PropertyInspector(10,"#edge","select",3),
	    new PropertyInspector(10,"#edge","guard",3),
	    new PropertyInspector(10,"#edge","synchronisation",3),
	    new PropertyInspector(10,"#edge","assignment",3),
 	    new NailInspector(4),
	    new SourceEndpointInspector(4),
	    new TargetEndpointInspector(4),
        };
	view = new DiagramCanvas(this,inspectors);
	view.addMouseMotionListener(this);
	view.addMouseListener(this);
	view.setAutoscrolls(true);
	// Swing asks a component for tool tips only once it is registered, so without this
	// getToolTipText is never called.
	javax.swing.ToolTipManager.sharedInstance().registerComponent(view);
	scrollPane = new JScrollPane(view);
        scrollPane.getViewport().setScrollMode(JViewport.BLIT_SCROLL_MODE);
	// One scroll step moves 32 pixels in either direction.
	scrollPane.getVerticalScrollBar().setUnitIncrement(32);
	scrollPane.getHorizontalScrollBar().setUnitIncrement(32);
	add(scrollPane,BorderLayout.CENTER);
	deleteAction = new DeleteAction(this,"Delete");
	// SelectTool.deleteSelected acts only on the command "Delete", so the command set here and in
	// both key bindings must stay that string.
	deleteAction.putValue(javax.swing.Action.ACTION_COMMAND_KEY,"Delete");
	// The bindings fire only while the editor has focus, which is why the panel is focusable and
	// mousePressed requests focus.
	registerKeyboardAction(deleteAction,"Delete",
		javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0),
                JComponent.WHEN_FOCUSED);
	registerKeyboardAction(deleteAction,"Delete",
		javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                JComponent.WHEN_FOCUSED);
	setTool("select-select-tool",true);
	setFocusable(true);
    }

    /**
     * @param t template to edit
     */
     public final void setTemplate(Template t) {
	 // Selection is kept by view index, so indexes from the previous template must not stay
	 // selected.
	 selection.clear();
	 view.setTemplate(t);
	 template = t;
	 setTool("select-select-tool",true);
     }

    /**
     * Gets the spacing of the grid that positions snap to.
     */
    int getGridSpacing() {
        // Integer division, so a grid size of 40 gives a spacing of 10. A grid size below 4 gives
        // 0, which the tools treat as no snapping.
        return view.gridSize/4;
    }

    /**
     * Rounds a coordinate to the nearest grid point; unchanged when the spacing is 0.
     */
    final double snapCoordinate(double x) {
        int spacing = getGridSpacing();
        return spacing > 0 ? Math.round(x/spacing)*spacing : x;
    }

     // ---- diagram view management ---- //

     /**
      * Sets the scaling factor for the diagram (Default = 1.0d)
      * @param scale - scaling factor
      */
     public final void setZoom(double scale) {
	 view.setZoom(scale);
     }

     /**
      * @return the current graphic zoom(scaling) factor
      */
     public final double getZoom() {
         return view.zoom;
     }

     // ---- tool management ---- //

     /* Saved tool while alt switches tools temporarily. */
     private boolean savedKeep;
     private String savedTool;
     /* Holds the active tool. */
     private ElementHolder toolStack = new ElementHolder();
     /* Decides whether restore tools unless it's manually changed. */
     private boolean keepTool = false;

     /**
      * Picks a tool from what lies under p. Only the first switch saves the tool, so repeated
      * switches still restore the tool active before the modifier was used.
      */
     private void updateTool(Point2D p) {
         if (savedTool==null) {
             savedTool = getTool().getName();
             savedKeep = keepTool;
         }
         int index = view.indexAt(p.getX(),p.getY());
         if (index==-1) {
             setTool("select-location-tool",false);
         } else {
             int type = view.typeOf(index);
             if (type==3) {
                 // on an edge: add nails
                 setTool("select-nail-tool", false);
             } else if (type==0) {
                 // on a location: draw transitions
                 setTool("select-transition-tool", false);
             } else {
                 setTool("select-select-tool", false);
             }
         }
     }

     /**
      * Sets the active editor tool.
      */
     public final void setTool(String name, boolean keepTool) {
         // Stored before the tool change so restoreTool can tell a chosen tool from a temporary
         // one.
         this.keepTool = keepTool;
	if (toolStack.value!=null) {
	    getTool().deactivate();
	}
	// An unknown name pushes nothing.
	if ("select-select-tool".equals(name)) {
	    toolStack.setValue(new SelectTool(this));
	} else if ("select-nail-tool".equals(name)) {
	    toolStack.setValue(new NailTool(this));
	} else if ("select-transition-tool".equals(name)) {
	    toolStack.setValue(new SelectTransitionTool(this));
	} else if ("select-location-tool".equals(name)) {
	    toolStack.setValue(new LocationTool(this));
	}
	// Called on the newly pushed tool; the insertion tools clear the selection here.
	getTool().onExit();
    }

     /**
      * Restores previously saved tool.
      */
     public final void restoreTool() {
         // A temporary switch goes back to the saved tool. Otherwise a tool set without keepTool
         // falls back to the select tool after one use.
         if (savedTool != null) {
             setTool(savedTool, savedKeep);
             savedTool = null;
             savedKeep = false;
         } else if (!keepTool) {
             // Go back to the select tool if tool is not kept
             setTool("select-select-tool", true);
         }
    }

    final EditTool getTool() {
	return (EditTool)toolStack.value;
    }

    // ---- actions ---- //

    /**
     * Delete action defined for the diagram editor component.
     * Attached keyboard listeners (See component constructor)
     */
    public Action deleteAction;

    /**
     * Passes an action, such as the keyboard triggered delete,
     * to the active tool.
     */
    public void actionPerformed(ActionEvent e) {
	getTool().deleteSelected(e);
    }

    // ---- selection management ---- //

    final SelectionModel selection = new SelectionModel(this);
    static boolean isDragModifier(MouseEvent e) {
	// && binds tighter than ||, so this means alt with the left button, or the middle button
	// alone.
	if (e.isAltDown() && ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) || (e.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Switches tools while alt is held and updates the hover
     * highlight of the active tool.
     */
    public void mouseMoved(MouseEvent e) {
        // Tools are switched only while idle, so an insertion in progress keeps its tool until
        // release.
        if (getTool().isIdle()) {
            if (e.isAltDown()) {
                updateTool(toDiagram(e.getPoint()));
            } else if (savedTool!=null) {
		restoreTool();
            }
	}
	// Hover goes to whichever tool is current after a switch.
	getTool().hover(toDiagram(e.getPoint()));
    }

    public void mouseExited(MouseEvent e) {
	getTool().clearHover();
    }

    /**
     * Returns the shared scratchPoint, overwritten by the next call, so callers must not keep it.
     * Returns null if the view transform cannot be inverted.
     */
    private Point2D toDiagram(Point2D p) {
	try {
	    view.transform.inverseTransform(p, scratchPoint);
	    return scratchPoint;
	} catch (NoninvertibleTransformException ex) {
	    return null;
	}
    }

    /* Temporary point reused. */
    private Point2D scratchPoint = new Point2D.Double();

    public void mousePressed(MouseEvent e) {
	// Needed for the WHEN_FOCUSED delete key bindings.
	if (!hasFocus()) {
	    requestFocus();
	}
	if (getTool().isIdle()) {
	    // The switch happens before forwarding, so the temporary tool receives this same press.
	    if (isDragModifier(e)) {
		updateTool(toDiagram(e.getPoint()));
	    } else if (savedTool!=null) {
		restoreTool();
	    }
	}
	getTool().pressed(e, toDiagram(e.getPoint()));
    }

    public void mouseDragged(MouseEvent e) {
	getTool().dragged(e, toDiagram(e.getPoint()));
    }

    public void mouseReleased(MouseEvent e) {
	getTool().released(e, toDiagram(e.getPoint()));
    }

    public void mouseClicked(MouseEvent e) {
	// Every click is forwarded; each tool checks the click count itself.
	getTool().doubleClicked(e, toDiagram(e.getPoint()));
    }


    public void mouseEntered(MouseEvent e) {
	toDiagram(e.getPoint());
    }

    /**
     * Builds the HTML tool tip for the diagram element under the mouse.
     */
    public String getToolTipText(MouseEvent e) {
	Point2D p = toDiagram(e.getPoint());
	int index = view.indexAt(p.getX(),p.getY());
	if (index==-1) {
	    return null;
	}
	Element n = view.getElement(index);
	HtmlBuilder builder = new HtmlBuilder(this);

	{
	    Vector errors = (Vector) n.getPropertyValue("errors");
	    // Parse errors take the place of the whole tip. The first message has no leading break,
	    // and later ones are separated by <br>.
	    if (errors!=null && errors.size()>0) {
		assert errors.size()>0;
		builder.markPendingBreak();
		builder.appendText(((SyntaxError)errors.get(0)).getMessage());
		for (int i=1; i<errors.size(); i++) {
		    builder.buffer.append("<br>");
		    builder.appendText(((SyntaxError)errors.get(i)).getMessage());
		}
		return "<html>" + builder.toString() + "</html>";
	    }
	}

	switch(view.typeOf(index)) {
	case 0: { // location
	    Property inv = n.getProperty("invariant");
	    String nameValue = n.getPropertyValue("name").toString();
	    builder.beginBold();
	    if (nameValue==null || nameValue.length()==0) {
		// A location without a name is shown with localised text instead.
		builder.appendRaw(messages.getString("ptec_anonymousLocation"));
	    } else {
		builder.appendText(nameValue);
	    }
	    builder.endBold();
	    appendComments(builder, n);
	    appendProperty(builder, inv, "Invariant");
	    break;
	}
	case 3: { // edge
	    Property select = n.getProperty("select");
	    Property guard = n.getProperty("guard");
	    Property sync = n.getProperty("synchronisation");
	    Property assignment = n.getProperty("assignment");
	    Edge edge = (Edge)n;
	    String src = edge.getSource()==null ? "" : edge.getSource().getPropertyValue("name").toString();
	    String target = edge.getTarget()==null ? "" : edge.getTarget().getPropertyValue("name").toString();
	    // Blank endpoint names are shown as "-" so the From and to text still has a value.
	    if (src.trim().length()==0) {
		src = "-";
	    }
	    if (target.trim().length()==0) {
		target = "-";
	    }
	    builder.beginBold();
	    builder.appendRaw(messages.getString("ptec_edgeFrom"));
	    builder.beginEmphasis();
	    builder.appendText(src);
	    builder.endEmphasis();
	    builder.appendRaw(messages.getString("ptec_to"));
	    builder.beginEmphasis();
	    builder.appendText(target);
	    builder.endEmphasis();
	    builder.endBold();
	    appendComments(builder, n);
	    appendProperty(builder, select, messages.getString("ptec_select"));
 	    appendProperty(builder, guard, messages.getString("ptec_guard"));
 	    appendProperty(builder, sync, messages.getString("ptec_synchronisation"));
 	    appendProperty(builder, assignment, messages.getString("ptec_assignment"));
	    break;
	}
	// Labels of a location or edge give a plain, non-HTML tip naming the field. Nails and
	// endpoints get no tip.
	case 1: { // location name
	    return messages.getString("ptec_name");
	}
	case 2: { // location invariant
	    return messages.getString("ptec_invariant");
	}
  	case 5: { // edge guard
  	  return messages.getString("ptec_guard");
  	}
  	case 4: { // edge select
  	  return messages.getString("ptec_select");
  	}
  	case 6: { // edge synchronisation
  	  return messages.getString("ptec_synchronisation");
  	}
  	case 7: { // edge assignment
  	  return messages.getString("ptec_assignment");
  	}
	default: {
	    return null;
	}
	}
	return "<html>" + builder.toString() + "</html>";
    }

    /**
     * Adds the property using a given name if the property is non-empty. No text is inserted if
     * the property is null (not present) or if the property value is empty.
     *
     * Notice: No insertion of line breaks is performed by default, but only if there is an actual
     * insertion was made.
     *
     * @param builder used to buffer to HTML representation
     * @param property to insert into the buffer
     * @param name used to represent the property
     */
    private static void appendProperty(HtmlBuilder builder, Property property, String name) {
	if (property != null) {
	    // The value is cast to String, so a property holding another type fails here.
	    String value = (String) property.getValue();
	    if (value.length() > 0) {
		builder.markPendingBreak();
		builder.beginBold();
		builder.appendRaw(name);
		builder.endBold();
		builder.beginBlockquote();
		builder.appendText(value);
		builder.endBlockquote();
	    }
	}
    }
                
    /**
     * Rewraps the comment into lines of about 40 characters.
     */
    private static void appendComments(HtmlBuilder builder, Element node) {
	String nodeComments = (String)node.getPropertyValue("comments");
	if (nodeComments == null) {
	    return;
	}
	nodeComments = nodeComments.trim();
	if (nodeComments.length() == 0) {
	    return;
	}
	String comments = "";
	// Splitting on whitespace drops the comment's own line breaks.
	StringTokenizer tk = new StringTokenizer(nodeComments);
	while (tk.hasMoreTokens()) {
	    String tmpString = "";
	    // A line ends at the first word that brings it to 40 characters or more, so lines can run
	    // longer. With ten-letter words each word adds 11 characters, so a line holds 4 words and
	    // 44 characters.
	    while(tmpString.length() < 40 && tk.hasMoreTokens()) {
		tmpString += " " + tk.nextToken();
	    }
	    comments += " " + tmpString + "<br>";
	}
	builder.beginBlockquote();
	builder.beginEmphasis();
	builder.appendRaw(comments);
	builder.endEmphasis();
	builder.endBlockquote();
    }

    final static ResourceBundle messages;
    static {
	// Loaded once when the class initialises; a missing bundle fails class initialisation.
	messages = ResourceBundle.getBundle("locale.Editor");
    }
}
