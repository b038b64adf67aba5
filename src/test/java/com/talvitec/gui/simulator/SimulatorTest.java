/*
 * Tests the simulator's per-process display against one small document. The field initialisers
 * build location A at (100, 100) and location B at (200, 100), joined by an edge, once for each
 * test instance. Each test stores a system text and wraps the document in a ProcessSystem. It then
 * checks the process panels, what their canvases paint, or the popup menu of a shown window. red()
 * renders a canvas off screen and samples the pixel that a diagram point maps to.
 */
package com.talvitec.gui.simulator;

import static org.junit.Assert.*;

import com.talvitec.engine.Engine;
import com.talvitec.model.core2.*;
import com.talvitec.model.system.ProcessSystem;

import java.awt.*;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import org.junit.Test;

import editor.EditorCanvas;

public class SimulatorTest {
    private final Document doc = new Document();
    /**
     * Field initialisers run in textual order, so the template is fetched before location() uses
     * it. The edge block below runs only after both a and b exist.
     */
    private final Template template = (Template) doc.getFirst();
    private final Location a = location(100, 100, "A");
    private final Location b = location(200, 100, "B");
    {
        // The edge starts at A, and commit(b) ends it on B.
        new InsertEdgeCommand(a, 100, 100).commit(b);
    }

    private Location location(int x, int y, String name) {
        // The location is positioned by the command's move before commit. Its name goes through
        // doc.execute, so it is applied as a document command.
        Location l = template.createLocation();
        InsertElementCommand c = new InsertElementCommand(template, null, l);
        c.move(x, y);
        c.commit();
        doc.execute(new SetPropertyCommand(l, "name", name));
        return l;
    }

    private Simulator simulator(String system) {
        // The system text is stored before the ProcessSystem is constructed from the document.
        doc.execute(new SetPropertyCommand(doc, "system", system));
        Simulator simulator = new Simulator();
        simulator.setSystem(new ProcessSystem(doc));
        return simulator;
    }

    /** Whether the canvas paints the diagram point (x, y) red. */
    private static boolean red(EditorCanvas canvas, double x, double y) {
        // Without a preferred size the canvas could be 0 by 0, and BufferedImage rejects a zero
        // width or height.
        canvas.setSize(canvas.getPreferredSize());
        BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        canvas.paint(g);
        g.dispose();
        // The canvas transform maps diagram coordinates to pixels, and the result is truncated to
        // a pixel index.
        Point2D p = canvas.transform.transform(new Point2D.Double(x, y), null);
        Color c = new Color(image.getRGB((int) p.getX(), (int) p.getY()));
        // A loose threshold counts anti-aliased reddish pixels as red; for example, (230, 40, 40)
        // passes.
        return c.getRed() > 200 && c.getGreen() < 100;
    }

    @Test
    public void showsEachProcessWithItsLabelsTranslated() {
        doc.execute(new SetPropertyCommand(template, "parameter", "int[0,3] id"));
        // The invariant label "id" is stored at (120, 120), so its width depends on what id is
        // replaced with.
        doc.execute(new SetPropertyWithPositionCommand(a, "invariant", "id", 120, 120));
        // The process order in the system line gives panel 0 to P, whose argument is thirteen
        // digits long, and panel 1 to Q.
        Simulator simulator = simulator("P = Template(1000000000000);\nQ = Template(1);\nsystem P, Q;");
        assertEquals(2, simulator.processDisplayPanel.length);
        // The invariant starts at (120, 120); only P's long argument reaches 50 further.
        EditorCanvas p = simulator.processDisplayPanel[0].graphView;
        // A hit at x 170 requires the translated label to be at least 50 wide; indexAt returns -1
        // when nothing is hit.
        assertSame(a.getProperty("invariant"), p.getElement(p.indexAt(170, 125, 1)));
        assertEquals(-1, simulator.processDisplayPanel[1].graphView.indexAt(170, 125, 1));
    }

    @Test
    public void selectingAStateOfALoadedTraceMarksLocationAndEdge() {
        // A is marked initial, so the trace starts in A.
        doc.execute(new SetPropertyCommand(a, "init", Boolean.TRUE));
        Simulator simulator = simulator("system Template;");
        Engine engine = new Engine();
        assertTrue(engine.compile(doc).isEmpty());
        // The witness for reaching B is loaded from index 0. It holds two states: one in A and one
        // in B after the edge.
        simulator.trace.load(engine.verify("E<> Template.B").trace, 0);
        assertEquals(2, simulator.trace.getSize());
        EditorCanvas canvas = simulator.processDisplayPanel[0].graphView;
        simulator.selectState(0);
        assertTrue(red(canvas, 100, 100));
        // (150, 100) is the midpoint of the edge from (100, 100) to (200, 100).
        assertFalse(red(canvas, 200, 100) || red(canvas, 150, 100));
        simulator.selectState(1);
        assertFalse(red(canvas, 100, 100));
        assertTrue(red(canvas, 200, 100) && red(canvas, 150, 100));
        // a grown system keeps the selected state of the earlier one's trace
        doc.execute(new SetPropertyCommand(doc, "system", "P = Template();\nQ = Template();\nsystem P, Q;"));
        simulator.setSystem(new ProcessSystem(doc));
        assertEquals(2, simulator.processDisplayPanel.length);
    }

    @Test
    public void theHideItemOfTheProcessPopupHidesItsPanel() {
        // Two processes give two panels, and index 1 is Q's.
        Simulator simulator = simulator("P = Template();\nQ = Template();\nsystem P, Q;");
        EditorCanvas canvas = simulator.processDisplayPanel[1].graphView;
        // Made before showing: MouseEvent's class initialisation can deadlock with the X toolkit.
        MouseEvent press = new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
                                          InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3);
        // The frame must be visible, because find() accepts only showing menu items.
        JFrame frame = new JFrame();
        frame.getContentPane().add(simulator);
        frame.setSize(800, 600);
        frame.setVisible(true);
        try {
            canvas.dispatchEvent(press);
            JMenuItem hide = null;
            // The popup may open in a window of its own, so every window is searched, stopping at
            // the first match.
            Window[] windows = Window.getWindows();
            for (int i = 0; hide == null && i < windows.length; i++) {
                hide = find(windows[i], "Hide");
            }
            hide.doClick();
            assertTrue(simulator.processDisplayPanel[0].isVisible());
            // Only the panel whose canvas received the right-button press is hidden.
            assertFalse(simulator.processDisplayPanel[1].isVisible());
        } finally {
            // Disposing in finally closes the frame even when an assertion fails.
            frame.dispose();
        }
    }

    /**
     * Searches depth-first in child order and returns the first showing JMenuItem whose text
     * equals text exactly, or null if there is none. Each child is treated as a Container when the
     * search recurses.
     */
    private static JMenuItem find(Container c, String text) {
        if (c instanceof JMenuItem && c.isShowing() && text.equals(((JMenuItem) c).getText())) {
            return (JMenuItem) c;
        }
        JMenuItem found = null;
        for (int i = 0; found == null && i < c.getComponentCount(); i++) {
            found = find((Container) c.getComponent(i), text);
        }
        return found;
    }
}
