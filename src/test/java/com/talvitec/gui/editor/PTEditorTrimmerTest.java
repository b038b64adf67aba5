/*
 * Tests PTEditorTrimmer against a fresh Document that holds one template. open puts the document
 * into the holder and flush drains the event queue, so tasks queued by that change have run before
 * the assertions. find searches the component tree for the first instance of a class, and label
 * reads a tree row's text the way the tree renders it. The tests that need focus or real layout
 * add the trimmer to a shown frame and dispose it at the end.
 */
package com.talvitec.gui.editor;

import static org.junit.Assert.*;

import com.talvitec.engine.Problem;
import com.talvitec.model.core2.*;

import java.awt.*;
import java.util.Vector;
import javax.swing.*;
import org.junit.Test;

import editor.ElementHolder;
import editor.SyntaxError;
import editor.TemplateTreeView;

public class PTEditorTrimmerTest {
    private ElementHolder holder= new ElementHolder();
    private JFrame frame= new JFrame();
    private PTEditorTrimmer t= new PTEditorTrimmer(frame, holder);
    private Document doc= new Document();
    private Template first= (Template)doc.getFirst();

    private void open() throws Exception {
        holder.setValue(doc);
        flush();
    }

    /**
     * Three passes let work queued from already queued work finish; each invokeAndWait runs an
     * empty Runnable behind everything queued so far.
     */
    private static void flush() throws Exception {
        for (int i= 0; i<3; i++)
            EventQueue.invokeAndWait(new Thread());
    }

    private static Component find(Container c, Class type) {
        // Pre-order search: each child is tested before its own children and before later
        // siblings; null when nothing matches.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return child;
            Component found= child instanceof Container ? find((Container)child, type) : null;
            if (found!=null)
                return found;
        }
        return null;
    }

    private String label(JTree tree, int row) {
        return tree.convertValueToText(tree.getPathForRow(row).getLastPathComponent(), false, false, false, row, false);
    }

    @Test
    public void treeShowsPartsAndEditsGoBack() throws Exception {
        open();
        JTree tree= (TemplateTreeView)find(t, TemplateTreeView.class);
        // The five rows are Project, Declarations, Template, its Declarations, and System
        // declarations, so row 2 is the template.
        assertEquals(5, tree.getRowCount());
        assertEquals("Template", label(tree, 2));
        // Opening selects the first template and shows it in both the diagram control and the
        // process field.
        assertSame(first, t.selectedElement.value);
        assertSame(first, t.control.template);
        assertEquals("Template", t.processField.getText());
        // Selecting row 1 puts the global declaration in the text editor; its new text is expected
        // in the document once row 4 is selected, and the editor then shows the system text.
        tree.setSelectionRow(1);
        assertSame(doc.getProperty("declaration"), t.selectedElement.value);
        t.textEditor.setText("int x;");
        tree.setSelectionRow(4);
        assertEquals("int x;", doc.getPropertyValue("declaration"));
        assertEquals("system Template;", t.textEditor.getText());
        // Renaming through processField's action event updates both the template's name and the
        // tree label.
        tree.setSelectionRow(2);
        t.processField.setText("P");
        t.processField.postActionEvent();
        assertEquals("P", first.getPropertyValue("name"));
        assertEquals("P", label(tree, 2));
    }

    @Test
    public void projectNodeLeavesTheTreeDivider() throws Exception {
        frame.add(t);
        frame.setSize(800, 600);
        frame.setVisible(true);
        open();
        JTree tree= (TemplateTreeView)find(t, TemplateTreeView.class);
        JSplitPane split= (JSplitPane)SwingUtilities.getAncestorOfClass(JSplitPane.class, tree);
        int divider= split.getDividerLocation();
        tree.setSelectionRow(0);
        frame.validate();
        tree.setSelectionRow(2);
        frame.validate();
        assertEquals(divider, split.getDividerLocation());
        assertTrue(PTEditorTrimmer.getMainSplit(t).getWidth()>0);
        frame.dispose();
    }

    @Test
    public void toolbarBindsActionsEnabledWithTemplate() throws Exception {
        open();
        JToolBar bar= (JToolBar)find(t, JToolBar.class);
        Action[] actions= {t.selectToolAction, t.transitionToolAction, t.locationToolAction, t.nailToolAction,
            t.gridOnAction, t.showLabelsAction, t.snapAction, t.coarserAction, t.tighterAction, t.snapifyAction,
            t.saveTemplateToPostScriptAction, t.zoomInAction, t.zoomOutAction, t.zoomToFitAction};
        // Each listed action must be the action of some button on the toolbar.
        for (Action a : actions) {
            boolean bound= false;
            for (Component c : bar.getComponents())
                bound|= c instanceof AbstractButton && ((AbstractButton)c).getAction()==a;
            assertTrue(bound);
        }
        // Coarser doubles the grid and tighter halves it back; for example, 8 goes to 16 and then
        // to 8 again.
        int size= t.control.view.gridSize;
        t.coarserAction.actionPerformed(null);
        assertEquals(2*size, t.control.view.gridSize);
        t.tighterAction.actionPerformed(null);
        assertEquals(size, t.control.view.gridSize);
        // Grid and labels are expected to start visible, so one toggle turns each off.
        t.gridOnAction.actionPerformed(null);
        assertFalse(t.control.view.gridVisible);
        t.showLabelsAction.actionPerformed(null);
        assertFalse(t.control.view.labelsVisible);
        // A single zoom in is expected to give 1.2, checked to within 1e-9.
        t.zoomInAction.actionPerformed(null);
        assertEquals(1.2, t.control.getZoom(), 1e-9);
        assertTrue(t.zoomToFitAction.isEnabled());
        // Selecting the system property, which is not a template, disables zooming and zoom to
        // fit.
        t.selectedElement.setValue(doc.getProperty("system"));
        assertFalse(t.zoomInAction.isEnabled());
        assertFalse(t.zoomToFitAction.isEnabled());
    }

    @Test
    public void deleteTemplateAndHighlight() throws Exception {
        open();
        // second is named before it is inserted after first, which adds two rows for the template
        // and its declaration, 7 in all.
        Template second= doc.createTemplate();
        second.setProperty("name", "Second");
        new InsertElementCommand(doc, first, second).commit();
        JTree tree= (TemplateTreeView)find(t, TemplateTreeView.class);
        assertEquals(7, tree.getRowCount());
        // Deleting the selected first template moves both the document's first child and the
        // selection to second.
        t.deleteTemplate();
        assertSame(second, doc.getFirst());
        assertSame(second, t.selectedElement.value);
        assertEquals("Second", label(tree, 2));
        // The sync highlight is expected at index 6 of the canvas highlight flags.
        t.setHighlight("sync", true);
        assertTrue(t.control.view.highlights[6]);
        t.setHighlight("sync", false);
        assertFalse(t.control.view.highlights[6]);
    }

    @Test
    public void problemsMarkElementsAndFillTable() throws Exception {
        frame.add(t);
        frame.setSize(800, 600);
        frame.validate();
        open();
        doc.setProperty("declaration", "int x;\nint y");
        Vector problems= new Vector();
        problems.add(new Problem("/nta/declaration", 2, 5, 2, 6, "syntax error"));
        problems.add(new Problem("/nta/template[1]", 1, 1, 1, 1, "no initial location"));
        t.showProblems(problems);
        Vector errors= (Vector)doc.getProperty("declaration").getPropertyValue("errors");
        SyntaxError error= (SyntaxError)errors.get(0);
        assertEquals(11, error.start);
        assertEquals("syntax error", error.message);
        // A problem on the template itself lands in the template's own errors list.
        assertEquals(1, ((Vector)first.getPropertyValue("errors")).size());
        JTable table= (JTable)find(t, JTable.class);
        // The table lists both problems, with "error" in column 0 and the message in column 1.
        assertEquals(2, table.getRowCount());
        assertEquals("error", table.getValueAt(1, 0));
        assertEquals("no initial location", table.getValueAt(1, 1));
        JSplitPane split= PTEditorTrimmer.getMainSplit(t);
        // Showing problems opens the main split below its maximum divider location, so the table
        // can be seen.
        assertTrue(split.getDividerLocation()<split.getMaximumDividerLocation());
        // An empty list clears every mark and every table row.
        t.showProblems(new Vector());
        assertNull(doc.getProperty("declaration").getPropertyValue("errors"));
        assertNull(first.getPropertyValue("errors"));
        assertEquals(0, table.getRowCount());
    }

    @Test
    public void cutActsOnFocusedTextField() throws Exception {
        frame.add(t);
        frame.setSize(800, 600);
        frame.setVisible(true);
        open();
        // Focus arrives asynchronously, so the test waits up to 50 rounds of 100 ms for it.
        t.processField.requestFocus();
        for (int i= 0; i<50 && !t.processField.isFocusOwner(); i++) {
            Thread.sleep(100);
            flush();
        }
        // Cutting the first four characters of "Template" from the focused field leaves "late".
        t.processField.select(0, 4);
        t.cutAction.actionPerformed(null);
        assertEquals("late", t.processField.getText());
        frame.dispose();
    }

    @Test
    public void nameFieldOffersErrorsOnlyWhileItHasSome() throws Exception {
        // A popup-trigger press at (5, 5) with button 3, dispatched straight to the field.
        java.awt.event.MouseEvent click= new java.awt.event.MouseEvent(t.processField, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, 3);
        frame.add(t);
        frame.setSize(800, 600);
        frame.setVisible(true);
        open();
        JPopupMenu menu= DomTextField.getErrorMenu(t.processField);
        t.processField.dispatchEvent(click);
        // With no errors the error menu stays hidden; after a problem on the template name, the
        // same press opens it.
        assertFalse(menu.isVisible());
        Vector problems= new Vector();
        problems.add(new Problem("/nta/template[1]/name", 1, 1, 1, 2, "bad name"));
        t.showProblems(problems);
        t.processField.dispatchEvent(click);
        assertTrue(menu.isVisible());
        frame.dispose();
    }
}
