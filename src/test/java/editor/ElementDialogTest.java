/*
 * Opens element dialogs and popup menus through the editor's SelectTool in a real Swing frame,
 * then checks that the document model holds the values they commit or keeps its old ones when they
 * are dropped. Before each test, the field initializers build a template with two positioned
 * locations, and setUp joins them with an edge, sets a name and a guard, and shows a
 * DiagramEditor. open and popup find the view index of an element and drive the tool as a double
 * click or a right press would. await then polls the open windows for the resulting dialog or
 * menu.
 */
package editor;

import static org.junit.Assert.*;

import com.talvitec.gui.editor.*;
import com.talvitec.model.core2.*;

import java.awt.*;
import java.awt.event.*;
import java.util.*;
import java.util.List;

import javax.swing.*;
import javax.swing.text.JTextComponent;

import org.junit.*;

/** Element dialogs and popup menus, opened by SelectTool (under Xvfb). */
public class ElementDialogTest {
    private Document doc= new Document();
    private Template t= (Template)doc.getFirst();
    /**
     * loc runs during construction, so doc and t must be declared above these; JUnit makes a new
     * instance per test, so each test starts from a fresh document.
     */
    private Location a= loc(100), b= loc(300);
    private Edge edge;
    private DiagramEditor editor;
    private JFrame frame= new JFrame();

    private Location loc(int x) {
        Location l= t.createLocation();
        InsertElementCommand c= new InsertElementCommand(t, null, l);
        c.move(x, 100); c.commit();
        return l;
    }

    @Before
    public void setUp() throws Exception {
        new InsertEdgeCommand(a, 0, 0).commit(b);
        // The edge is not taken from the command: the loop scans the template's children and keeps
        // the last Edge it finds.
        for (Node n= t.getFirst(); n!=null; n= n.getNext()) if (n instanceof Edge) edge= (Edge)n;
        // These are the baseline values: "A" is what the cancel test expects to survive, and the
        // guard is what labelDialogs replaces.
        doc.execute(new Command[] {new SetPropertyCommand(a, "name", "A"), new SetPropertyCommand(edge, "guard", "x > 1")});
        // The frame's 500 by 400 size bounds the pixel scan in popup.
        run(() -> { editor= new DiagramEditor(); editor.setTemplate(t); frame.add(editor); frame.setSize(500, 400); frame.setVisible(true); });
    }

    @After
    public void tearDown() { frame.dispose(); }

    @Test
    public void locationDialogOk() throws Exception {
        LocationEditor d= (LocationEditor)open(a, 0);
        run(() -> {
            // The padded name is expected back as "B", so the assertion below also covers
            // trimming.
            text(d, 0).setText(" B ");
            // Urgent is clicked first so that the next assertion shows that ticking Committed
            // clears it.
            LocationEditor.getUrgentCheckbox(d).doClick();
            LocationEditor.getCommitCheckbox(d).doClick();
            assertFalse(LocationEditor.getUrgentCheckbox(d).isSelected());
            // Button 0 is the first showing JButton in depth-first order; these tests use it as OK
            // and button 1 as Cancel.
            button(d, 0).doClick();
        });
        assertEquals("B", a.getPropertyValue("name"));
        assertTrue(a.hasFlag("committed") && !a.hasFlag("urgent") && !d.isDisplayable());
    }

    @Test
    public void cancelEscapeOrClosingDrops() throws Exception {
        // The three ways are the Cancel button, the Escape key binding and a window-closing event.
        for (int way : new int[] {0, 1, 2}) {
            EditorBase d= open(a, 1);
            run(() -> {
                text(d, 0).setText("Z");
                if (way==0) button(d, 1).doClick();
                // processKeyBindings runs the binding directly on the event thread, so the dialog
                // does not need keyboard focus.
                if (way==1) SwingUtilities.processKeyBindings(new KeyEvent(text(d, 0), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
                if (way==2) d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
            });
            assertFalse(d.isDisplayable());
        }
        assertEquals("A", a.getPropertyValue("name"));
    }

    @Test
    public void edgeDialogOk() throws Exception {
        EdgeEditor d= (EdgeEditor)open(edge, 3);
        run(() -> { text(d, 2).setText("go!"); button(d, 0).doClick(); });
        assertEquals("go!", edge.getPropertyValue("synchronisation"));
        assertEquals(205, edge.getProperty("synchronisation").getPropertyValue("x"));
    }

    @Test
    public void labelDialogs() throws Exception {
        EditorBase d= open(a, 1);
        run(() -> { text(d, 0).setText("C"); button(d, 0).doClick(); });
        assertEquals("C", a.getPropertyValue("name"));
        EditorBase g= open(edge, 5);
        assertEquals("Edit Guard", g.getTitle());
        run(() -> { text(g, 0).setText("x > 2"); button(g, 0).doClick(); });
        assertEquals("x > 2", edge.getPropertyValue("guard"));
        assertEquals(85, edge.getProperty("guard").getPropertyValue("y"));
    }

    @Test
    public void locationPopup() throws Exception {
        // Urgent is set first so that clicking Committed can be seen to clear it.
        doc.execute(new SetPropertyCommand(a, "urgent", Boolean.TRUE));
        PopupMenuBase m= popup(a, 0);
        click(m, "Committed");
        assertTrue(a.hasFlag("committed") && !a.hasFlag("urgent"));
        click(m, "Red");
        // A new popup is opened because the check state is read from a freshly built menu.
        assertTrue(item(m= popup(a, 0), "Red").isSelected());
        click(m, "Default");
        assertEquals(doc.getPrototype("#location").getColor(), a.getColor());
        click(popup(a, 0), "Edit");
        // The dialog opened by Edit is cancelled so that it does not stay showing while the later
        // popups are searched for.
        JButton cancel= button(await(LocationEditor.class), 1);
        run(cancel::doClick);
        click(popup(a, 0), "Delete");
        assertNotSame(t, a.getParent());
    }

    @Test
    public void edgeAndLabelPopups() throws Exception {
        click(popup(edge, 3), "Red");
        assertEquals(Color.RED, edge.getColor());
        assertEquals("Guard", ((JMenuItem)popup(edge, 5).getComponent(0)).getText());
    }

    /**
     * invokeAndWait blocks until the task ends on the event thread and wraps an AssertionError
     * thrown there in an InvocationTargetException, so a failure still fails the test.
     */
    private static void run(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

    /**
     * Returns the first view index of the given type whose element is the owner or a direct child
     * of it, and fails with the type if there is none.
     */
    private int index(Element owner, int type) {
        for (int i= 0; i<editor.view.flags.count; i++) {
            Element e= (Element)editor.view.getElement(i);
            if (editor.view.typeOf(i)==type && (e==owner || e.getParent()==owner)) return i;
        }
        throw new AssertionError(type);
    }

    /** As a double click does. */
    private EditorBase open(Element owner, int type) throws Exception {
        int i= index(owner, type);
        // Posted with invokeLater so that the test thread can go on to poll for the dialog without
        // waiting for openEditor to return.
        SwingUtilities.invokeLater(() -> ((SelectTool)editor.getTool()).openEditor(i));
        return (EditorBase)await(EditorBase.class);
    }

    /** A right click: the popup path of SelectTool.pressed. */
    private PopupMenuBase popup(Element owner, int type) throws Exception {
        int i= index(owner, type);
        // The scan uses a 2-pixel step, so an element less than 2 pixels wide or tall could be
        // missed and would end in the AssertionError below.
        for (int y= 0; y<400; y+= 2) for (int x= 0; x<500; x+= 2)
            if (editor.view.indexAt(x, y)==i) {
                MouseEvent e= new MouseEvent(editor.view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3);
                // The tool's pressed is called directly on the event thread, bypassing the view's
                // mouse listeners.
                run(() -> editor.getTool().pressed(e, e.getPoint()));
                return (PopupMenuBase)await(PopupMenuBase.class);
            }
        throw new AssertionError(type);
    }

    private static Container await(Class k) throws Exception {
        // Makes up to 100 passes with a 50 ms sleep after each, about 5 seconds in all, and
        // returns the first showing match found in any window.
        for (int n= 0; n<100; n++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                for (Object c : all(w, k)) return (Container)c;
        throw new AssertionError(k);
    }

    private static List all(Component c, Class k) {
        List l= new ArrayList();
        // Only showing components are collected, but children are still searched in pre-order even
        // when their parent does not match.
        if (k.isInstance(c) && c.isShowing()) l.add(c);
        if (c instanceof Container) for (Component d : ((Container)c).getComponents()) l.addAll(all(d, k));
        return l;
    }

    private static JTextComponent text(Container c, int i) { return (JTextComponent)all(c, JTextComponent.class).get(i); }
    private static JButton button(Container c, int i) { return (JButton)all(c, JButton.class).get(i); }

    private static JMenuItem item(PopupMenuBase m, String text) {
        List items= new ArrayList(Arrays.asList(m.getComponents()));
        // Items in the colour submenu are not children of the popup, so they are added separately.
        if (m.colorMenu!=null) items.addAll(Arrays.asList(m.colorMenu.getMenuComponents()));
        for (Object o : items) if (o instanceof JMenuItem && text.equals(((JMenuItem)o).getText())) return (JMenuItem)o;
        throw new AssertionError(text);
    }

    private static void click(PopupMenuBase m, String text) throws Exception {
        JMenuItem item= item(m, text);
        // The popup is hidden before the click, and both run later on the event thread; the empty
        // run below returns only after this task has run.
        SwingUtilities.invokeLater(() -> { m.setVisible(false); item.doClick(); });
        run(() -> {});
    }
}
