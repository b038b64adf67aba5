/*
 * Drives a whole Main window through its tab pane. Leaving the editor tab compiles the document,
 * returns to the editor when there are problems, and otherwise opens the chosen tab with a
 * compiled system. The tests also check that text typed into the editor's fields counts at the
 * switch, and that a menu item deletes the selected template.
 */
package com.talvitec.gui;

import static org.junit.Assert.*;

import com.talvitec.gui.editor.DomTextField;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.EventQueue;
import java.util.Vector;

import javax.swing.JTabbedPane;

import org.junit.Test;

import editor.SyntaxError;

public class MainTest {
    @Test
    public void switchingTabsCompilesTheDocument() {
        Main main = new Main();
        JTabbedPane tabs = (JTabbedPane) main.getContentPane().getComponent(0);
        assertEquals(3, tabs.getTabCount());
        Document doc = main.getDocument();
        doc.execute(new SetPropertyCommand(doc, "system", "system Nothing;"));
        tabs.setSelectedIndex(1);
        // "system Nothing" names no template, so the switch to tab 1 is refused, there is no
        // compiled document, and errors are set on the system property.
        assertEquals("problems bring the editor back", 0, tabs.getSelectedIndex());
        assertFalse(main.hasDocument());
        assertNotNull(doc.getProperty("system").getPropertyValue("errors"));
        // With a valid system, moving to tab 2 succeeds, clears the errors, and gives the
        // simulator one process panel for the single Template instance.
        doc.execute(new SetPropertyCommand(doc, "system", "system Template;"));
        tabs.setSelectedIndex(2);
        assertEquals(2, tabs.getSelectedIndex());
        assertTrue(main.hasDocument());
        assertNull(doc.getProperty("system").getPropertyValue("errors"));
        assertEquals(1, main.simulator.processDisplayPanel.length);
    }

    @Test
    public void aTabSwitchCompilesTheFieldsAsTyped() throws Exception {
        Main main = new Main();
        // the first template is selected by a task that the new document queued
        EventQueue.invokeAndWait(() -> { });
        JTabbedPane tabs = (JTabbedPane) main.getContentPane().getComponent(0);
        Document doc = main.getDocument();
        doc.execute(new SetPropertyCommand(doc, "system", "P1 = Shuttle(1); system P1;"));
        main.editor.selectedElement.setValue(doc.getFirst());
        // processField receives text without an action event, yet the tab switch must still use
        // it.
        main.editor.processField.setText("Shuttle");
        tabs.setSelectedIndex(1);
        assertEquals(1, tabs.getSelectedIndex());
        // An unclosed parenthesis in the parameters sends the switch to tab 2 back to tab 0 and
        // leaves the parse error on the field.
        main.editor.parameterField.setText("int a, int (b");
        tabs.setSelectedIndex(2);
        assertEquals(0, tabs.getSelectedIndex());
        Vector errors = DomTextField.getParseErrors(main.editor.parameterField);
        assertEquals("Unclosed '('", ((SyntaxError) errors.get(0)).message);
    }

    @Test
    public void menuDeletesTheSelectedTemplate() {
        Main main = new Main();
        main.editor.selectedElement.setValue(main.getDocument().getFirst());
        // Clicks the second item of the first menu, which must delete the selected template, the
        // document's only one.
        main.getJMenuBar().getMenu(0).getItem(1).doClick();
        assertNull(main.getDocument().getFirst());
    }
}
