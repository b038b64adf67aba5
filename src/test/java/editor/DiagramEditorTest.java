/*
 * Tests the diagram editor on a template prepared by setUp: A at (100, 100) and B at (300, 100),
 * with names placed 10 left of and 30 above them, and edge ab from A to B. The mouse helpers build
 * MouseEvents on the view and call the editor's handlers directly. A click is a press with button
 * 1 followed by a release. A drag adds one drag event halfway and one at the end. The type numbers
 * passed to register and indexAt follow the uses here: 0 with locations, 1 with a name, 3 with
 * edges and 5 with a guard.
 */
package editor;

import static java.awt.event.InputEvent.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import com.talvitec.model.core2.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.KeyStroke;

import org.junit.Before;
import org.junit.Test;

/** The diagram editor driven through its own mouse and key handlers on a real document. */
public class DiagramEditorTest {
    Document doc = new Document();
    Template t = (Template) doc.getFirst();
    DiagramEditor editor = new DiagramEditor();
    EditorCanvas view = editor.view;
    Location a, b;
    Edge ab;

    @Before public void setUp() {
	// The view receives the document before the editor is switched to the template.
	view.setDocument(doc);
	editor.setTemplate(t);
	a = loc(100, 100, "A");
	b = loc(300, 100, "B");
	InsertEdgeCommand c = new InsertEdgeCommand(a, 0, 0);
	c.commit(b);
	ab = c.getEdge();
    }

    Location loc(int x, int y, String name) {
	Location l = t.createLocation();
	InsertElementCommand c = new InsertElementCommand(t, null, l);
	c.move(x, y);
	c.commit();
	// The name label is placed at (x - 10, y - 30), so A's is at (90, 70) and B's at (290, 70).
	doc.execute(new SetPropertyWithPositionCommand(l, "name", name, x - 10, y - 30));
	return l;
    }

    void mouse(int id, int x, int y, int mods) {
	// The button is derived from the mask, so a release with no mask counts as button 1.
	int button = (mods & BUTTON3_DOWN_MASK) != 0 ? 3 : (mods & BUTTON2_DOWN_MASK) != 0 ? 2 : 1;
	MouseEvent e = new MouseEvent(view, id, 0, mods, x, y, 1, false, button);
	if (id == MOUSE_PRESSED) editor.mousePressed(e);
	else if (id == MOUSE_DRAGGED) editor.mouseDragged(e);
	else if (id == MOUSE_RELEASED) editor.mouseReleased(e);
	else editor.mouseMoved(e);
    }

    void click(int x, int y, int mods) {
	mouse(MOUSE_PRESSED, x, y, mods | BUTTON1_DOWN_MASK);
	// The release carries only the extra modifiers, because the button is no longer held.
	mouse(MOUSE_RELEASED, x, y, mods);
    }

    void drag(int x0, int y0, int x1, int y1, int mods) {
	mouse(MOUSE_PRESSED, x0, y0, mods | BUTTON1_DOWN_MASK);
	// The midpoint uses integer division, so (37 + 103) / 2 = 70.
	mouse(MOUSE_DRAGGED, (x0 + x1)/2, (y0 + y1)/2, mods | BUTTON1_DOWN_MASK);
	mouse(MOUSE_DRAGGED, x1, y1, mods | BUTTON1_DOWN_MASK);
	mouse(MOUSE_RELEASED, x1, y1, mods);
    }

    boolean selected(Element e, int type) {
	// register yields the index that the selection tracks for an element shown as the given type.
	return editor.selection.isSelected(view.register(e, type));
    }

    void assertAt(Element e, int x, int y) {
	assertEquals(x, e.getX());
	assertEquals(y, e.getY());
    }

    @Test public void addsLocationSnappedAndMovedUntilRelease() {
	editor.setTool("select-location-tool", true);
	mouse(MOUSE_PRESSED, 37, 252, BUTTON1_DOWN_MASK);
	// The press at (37, 252) creates a location snapped to (40, 250) that is not yet in the
	// template.
	Location l = (Location) view.getElement(view.indexAt(40, 250, 0));
	assertNull(l.getParent());
	mouse(MOUSE_DRAGGED, 103, 298, BUTTON1_DOWN_MASK);
	assertSame(l, view.getElement(view.indexAt(100, 300, 0)));
	mouse(MOUSE_RELEASED, 103, 298, 0);
	assertSame(t, l.getParent());
	// Dragging to (103, 298) moves it to the snapped (100, 300), and only the release inserts it.
	assertAt(l, 100, 300);
    }

    @Test public void drawsEdgeThroughNails() {
	editor.setTool("select-transition-tool", true);
	click(100, 100, 0);
	click(200, 203, 0);
	mouse(MOUSE_MOVED, 251, 149, 0);
	// The click at (200, 203) adds a nail snapped to (200, 200). Hovering at (251, 149) places the
	// loose end at (250, 150), and (225, 175) lies midway along that segment.
	Edge e = (Edge) view.getElement(view.indexAt(225, 175, 3));
	assertAt(e.getFirst().getNext(), 250, 150);
	click(300, 100, 0);
	assertSame(e, view.getElement(view.indexAt(250, 150, 3)));
	assertSame(a, e.getSource());
	assertSame(b, e.getTarget());
	assertAt(e.getFirst(), 200, 200);
	// Ending on B removes the loose-end nail, leaving just (200, 200).
	assertNull(e.getFirst().getNext());
    }

    @Test public void addsNailIntoClickedSegment() {
	editor.setTool("select-nail-tool", true);
	// The first click lands on ab and inserts a nail at (200, 100). The second lands on the
	// segment from that nail to B and inserts (250, 100) after it.
	click(200, 101, 0);
	click(251, 99, 0);
	assertAt(ab.getFirst(), 200, 100);
	assertAt(ab.getFirst().getNext(), 250, 100);
    }

    @Test public void selectsByClickToggleAndBand() {
	new InsertEdgeCommand(b, 0, 0).commit(400, 300);
	click(100, 100, 0);
	// Clicking a location selects it together with its name label.
	assertTrue(selected(a, 0) && selected(a.getProperty("name"), 1));
	assertFalse(selected(ab, 3));
	click(300, 100, CTRL_DOWN_MASK);
	// With both A and B selected, the edge ab between them and its guard count as selected too.
	assertTrue(selected(ab, 3) && selected(ab.getProperty("guard"), 5));
	click(300, 100, CTRL_DOWN_MASK);
	assertFalse(selected(b, 0));
	assertTrue(selected(a, 0));
	// A band drag without Ctrl replaces the selection with what lies inside (250, 50) to (350,
	// 150), which is only B.
	drag(250, 50, 350, 150, 0);
	assertTrue(selected(b, 0));
	assertFalse(selected(a, 0));
	// With Ctrl, the band around A adds to the selection.
	drag(50, 50, 150, 150, CTRL_DOWN_MASK);
	assertTrue(selected(a, 0) && selected(b, 0));
    }

    @Test public void popupOnReleaseDropsThePressedAction() {
	click(100, 100, 0);
	mouse(MOUSE_PRESSED, 100, 100, BUTTON3_DOWN_MASK);
	editor.mouseReleased(new MouseEvent(view, MOUSE_RELEASED, 0, 0, 20, 20, 1, true, 3));
	// A popup-trigger release leaves the tool idle. A later plain click on empty space then just
	// clears the selection.
	assertTrue(editor.getTool().isIdle());
	click(20, 20, 0);
	assertFalse(selected(a, 0));
    }

    @Test public void movesSelectionSnappedWithItsEdges() {
	drag(100, 100, 143, 218, 0);
	// Dragging by (43, 118) snaps A from (100, 100) to (140, 220). Its label moves by the same
	// (40, 120), to (130, 190).
	assertAt(a, 140, 220);
	assertAt(a.getProperty("name"), 130, 190);
	// (220, 160) is the midpoint from the moved A to B, so the edge followed the move.
	assertSame(ab, view.getElement(view.indexAt(220, 160, 3)));
	editor.snapToGrid = false;
	drag(140, 220, 143, 218, 0);
	assertAt(a, 143, 218);
    }

    @Test public void dragsEndOntoLocationOrIntoFreeSpace() {
	Location c = loc(300, 300, "C");
	// C is at (300, 300). The press at (288, 100) grabs ab's end on B's circle, and releasing on C
	// retargets it.
	drag(288, 100, 302, 297, 0);
	assertSame(c, ab.getTarget());
	// The end now lies about 12 from C towards A. Releasing in free space at (403, 402) leaves it
	// loose with a nail at the snapped (400, 400).
	drag(292, 292, 403, 402, 0);
	assertNull(ab.getTarget());
	assertAt(ab.getFirst(), 400, 400);
	// (108, 108) is the source end on A's circle, and dropping it on B makes B the source.
	drag(108, 108, 300, 100, 0);
	assertSame(b, ab.getSource());
    }

    @Test public void deletesWithDeleteKey() {
	click(100, 100, 0);
	// The Ctrl-click at (292, 72) adds B's name label, at (290, 70), to the selection.
	click(292, 72, CTRL_DOWN_MASK);
	editor.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0))
	    .actionPerformed(new ActionEvent(editor, 0, "Delete"));
	assertNull(a.getParent());
	assertNull(ab.getParent());
	assertSame(t, b.getParent());
	assertEquals("", b.getPropertyValue("name"));
	// Deleting A also deletes ab, while deleting B's label only clears B's name.
	assertEquals(-1, view.indexAt(100, 100));
    }

    @Test public void showsTips() {
	MouseEvent at = new MouseEvent(view, MOUSE_MOVED, 0, 0, 100, 100, 0, false);
	// The view's tip over A is HTML containing its name.
	assertTrue(view.getToolTipText(at).matches("<html>.*A.*</html>"));
	doc.execute(new SetPropertyCommand(ab, "guard", "x > 1"));
	String tip = editor.getToolTipText(new MouseEvent(view, MOUSE_MOVED, 0, 0, 200, 100, 0, false));
	// The guard text in the tip is HTML-escaped, so ">" appears as "&gt;".
	assertTrue(tip, tip.contains("Edge from") && tip.contains("x &gt; 1"));
	new InsertEdgeCommand(b, 0, 0).commit(400, 300);
	// (350, 200) is the midpoint of the edge from B to the loose end at (400, 300).
	tip = editor.getToolTipText(new MouseEvent(view, MOUSE_MOVED, 0, 0, 350, 200, 0, false));
	assertTrue(tip, tip.contains("B") && tip.contains("-"));
	// The point (95, 75) lies on A's name label at (90, 70).
	assertEquals("Name", editor.getToolTipText(new MouseEvent(view, MOUSE_MOVED, 0, 0, 95, 75, 0, false)));
	Vector errors = new Vector();
	errors.add(new SyntaxError(0, 1, "bad"));
	doc.execute(new SetPropertyCommand(a, "errors", errors));
	// When the location has errors, the tip shows only the error message, wrapped in html.
	assertEquals("<html>bad</html>", view.getToolTipText(at));
    }

    @Test public void altFollowsWhatLiesUnderPointer() {
	mouse(MOUSE_MOVED, 100, 100, ALT_DOWN_MASK);
	// While Alt is held, the tool follows what lies under the pointer: a location gives the
	// transition tool, an edge the nail tool, and empty space the location tool. Releasing Alt
	// brings back the select tool.
	assertEquals("select-transition-tool", editor.getTool().getName());
	mouse(MOUSE_MOVED, 200, 100, ALT_DOWN_MASK);
	assertEquals("select-nail-tool", editor.getTool().getName());
	mouse(MOUSE_MOVED, 200, 300, ALT_DOWN_MASK);
	assertEquals("select-location-tool", editor.getTool().getName());
	mouse(MOUSE_MOVED, 200, 300, 0);
	assertEquals("select-select-tool", editor.getTool().getName());
    }

    @Test public void paintsElementsMarksGridAndLabels() {
	view.setSize(400, 400);
	mouse(MOUSE_MOVED, 100, 100, 0);
	int[] lit = render();
	// The pixel at A's centre is checked against a fixed colour after hovering over A.
	assertEquals(0xff0000ff, lit[100*400 + 100]);
	// The top of A's circle, 12 above its centre, is painted in the hover colour.
	assertEquals(Inspector.HOVER_COLOR.getRGB(), lit[88*400 + 100]);
	// The regions are an edge pixel, a pixel the grid inks, and A's name label.
	assertTrue(inked(lit, 200, 99, 201, 101) && inked(lit, 35, 249, 36, 251) && inked(lit, 90, 70, 98, 82));
	view.gridVisible = false;
	view.labelsVisible = false;
	int[] bare = render();
	// With the grid and labels hidden, the grid pixel and the label region are left blank.
	assertFalse(inked(bare, 35, 249, 36, 251) || inked(bare, 90, 70, 98, 82));
    }

    boolean inked(int[] pixels, int x0, int y0, int x1, int y1) {
	// Pixels are stored row-major with width 400. -1 is opaque white, the blank background.
	for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) if (pixels[y*400 + x] != -1) return true;
	return false;
    }

    int[] render() {
	BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_ARGB);
	view.paint(image.getGraphics());
	return image.getRGB(0, 0, 400, 400, null, 0, 400);
    }

    @Test public void drawingDeletingAndSnappingRules() {
	editor.setTool("select-transition-tool", true);
	click(100, 100, 0);
	click(100, 100, 0);
	mouse(MOUSE_PRESSED, 150, 250, BUTTON3_DOWN_MASK);
	// Two clicks on A and a right press leave no new edge: ab is still the third child after b and
	// a, and it is last.
	assertSame(ab, t.getFirst().getNext().getNext());
	assertNull(ab.getNext());
	editor.setTool("select-transition-tool", true);
	click(100, 100, 0);
	editor.setTool("select-select-tool", true);
	// Switching tools while an edge is being drawn discards that edge.
	assertNull(ab.getNext());
	editor.setTool("select-transition-tool", true);
	click(100, 100, 0);
	click(150, 250, 0);
	click(100, 100, 0);
	// A click on A, a nail at (150, 250) and a click back on A make a loop whose target is A.
	Edge loop = (Edge) ab.getNext();
	assertSame(a, loop.getTarget());
	editor.setTool("select-transition-tool", true);
	click(300, 100, 0);
	click(351, 249, ALT_DOWN_MASK);
	Edge loose = (Edge) loop.getNext();
	assertNull(loose.getTarget());
	// Alt-clicking at (351, 249) ends the new edge in free space at the snapped (350, 250).
	assertAt(loose.getFirst(), 350, 250);
	editor.setTool("select-select-tool", true);
	click(150, 250, 0);
	editor.deleteAction.actionPerformed(new ActionEvent(editor, 0, "Delete"));
	// Clicking the loop's nail selects the loop, and delete removes the whole edge.
	assertNull(loop.getParent());
	assertEquals(40, editor.snapCoordinate(37), 0);
	view.gridSize = 3;
	// With the default grid, 37 snaps to 40. With gridSize 3, the same call returns its input
	// unchanged.
	assertEquals(37.3, editor.snapCoordinate(37.3), 0);
    }
}
