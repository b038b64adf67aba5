/*
 * Drives the verifier GUI through a freshly built Main. The tests save and reload query files, run
 * a verification in the background and answer its dialog, cancel a long search, and use the query
 * list actions. Queries are filled by inserting straight into their text and comments documents.
 * Status values are read as the tests use them: 4 while a result is pending or after an edit, 1
 * and 2 for the reachable and unreachable queries, and 3 after a cancel. awaitStatus polls until a
 * query leaves 4 and then flushes the Swing event queue.
 */
package com.talvitec.gui.verifier;

import static org.junit.Assert.*;

import com.talvitec.gui.Main;
import com.talvitec.model.core2.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;

import org.junit.Test;

import editor.*;

public class VerifierTest {
    private static Query set(Query query, String text, String comment) throws Exception {
        // Text is inserted at offset 0, so on a non-empty query it goes before whatever is already
        // there. The query is returned so calls can be chained.
        query.text.insertString(0, text, null);
        query.comments.insertString(0, comment, null);
        return query;
    }

    private static Location location(Document d, Template t, String name) {
        Location l= t.createLocation();
        new InsertElementCommand(t, null, l).commit();
        d.execute(new SetPropertyCommand(l, "name", name));
        return l;
    }

    private static void awaitStatus(Query query) throws Exception {
        // The loop polls every 20 ms for at most 500 rounds, about 10 seconds in all, while the
        // status stays 4.
        for (int i= 0; i<500 && query.status==4; i++)
            Thread.sleep(20);
        // A Thread with no target does nothing when run. invokeAndWait therefore returns only
        // after all events queued before it have been handled.
        EventQueue.invokeAndWait(new Thread());
    }

    @Test
    public void savedQueriesLoadBack() throws Exception {
        // A new Main starts with one query in the list, so elementAt(0) exists.
        Verifier v= new Main().verifier;
        QueryListModel model= Verifier.getQueryModel(v);
        String[][] queries= {{"E<> P.L", "first\n*/ a\\b \\\\/ \\u0041 \u0416"}, {"A[] not P.L\nand", ""}, {"", "alone"}};
        set((Query)model.elementAt(0), queries[0][0], queries[0][1]);
        set(model.newQuery(), queries[1][0], queries[1][1]);
        set(model.newQuery(), queries[2][0], queries[2][1]);
        File file= File.createTempFile("queries", ".q");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        v.saveQueries(file);
        model.removeAllElements();
        v.loadQueries(file.toURI().toURL());
        // Exactly three queries come back from the file, in the order they were saved.
        assertEquals(3, model.size());
        for (int i= 0; i<3; i++) {
            assertEquals(queries[i][0], ((Query)model.elementAt(i)).getText());
            assertEquals(queries[i][1], ((Query)model.elementAt(i)).getComments());
        }
        Query loaded= (Query)model.elementAt(0);
        // Setting a result by hand and then editing the text shows that any edit resets the status
        // to 4.
        loaded.status= 1;
        loaded.text.insertString(0, "x", null);
        assertEquals(4, loaded.status);
        java.nio.file.Files.write(file.toPath(), "E<> P.L\n/*\nopen\nto the end\n".getBytes());
        v.loadQueries(file.toURI().toURL());
        // The model held three queries before this load and two after, so loading replaces the
        // list.
        assertEquals(2, model.size());
        assertEquals("open\nto the end", ((Query)model.elementAt(1)).getComments());
    }

    @Test
    public void verifiesQueriesAndLoadsTheWitness() throws Exception {
        Main main= new Main();
        Document d= main.getDocument();
        Template t= (Template)d.getFirst();
        // A is initial, C has no edges, and B is reached from A by one edge. Template.B is
        // therefore reachable and Template.C is not.
        Location a= location(d, t, "A");
        d.execute(new SetPropertyCommand(a, "init", Boolean.TRUE));
        location(d, t, "C");
        new InsertEdgeCommand(a, 0, 0).commit(location(d, t, "B"));
        assertTrue(main.engine.compile(d).isEmpty());
        // The simulator is given the compiled system so that a witness trace can be loaded into
        // it.
        main.simulator.setSystem(main.engine.getSystem());
        Query holds= set(new Query(), "E<> Template.B", "");
        Query fails= set(new Query(), "E<> Template.C", "");
        Vector queries= new Vector();
        queries.add(holds);
        queries.add(fails);
        new Verification(main, queries, d);
        JOptionPane confirm= null;
        // The verification runs in the background, so the test polls for up to 10 seconds. It
        // looks for a showing dialog titled with the message for the v_loadWarningTitle key and
        // takes its option pane.
        for (int i= 0; i<500 && confirm==null; i++) {
            Thread.sleep(20);
            for (Window w : Window.getWindows())
                if (w.isShowing() && ((JDialog)w).getTitle().equals(Verifier.getMessages().getString("v_loadWarningTitle")))
                    confirm= (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
        }
        final JOptionPane pane= confirm;
        // The answer is set on the event dispatch thread. Answering YES is what lets the two-state
        // witness reach the simulator trace.
        EventQueue.invokeAndWait(() -> pane.setValue(JOptionPane.YES_OPTION));
        // Only the second query is awaited before both results are checked.
        awaitStatus(fails);
        assertEquals(1, holds.status);
        assertEquals(2, fails.status);
        assertEquals(2, main.simulator.trace.getSize());
    }

    @Test
    public void cancelStopsTheEngine() throws Exception {
        Main main= new Main();
        // Events queued while Main was being built are flushed before the model is edited.
        EventQueue.invokeAndWait(new Thread());
        Document d= main.getDocument();
        Template t= (Template)d.getFirst();
        // X has no edges and the ring below never enters it, so E<> P1.X cannot hold and the
        // search has to explore everything.
        location(d, t, "X");
        Location first= location(d, t, "L0"), previous= first;
        for (int i= 1; i<10; i++) {
            Location next= location(d, t, "L" + i);
            new InsertEdgeCommand(previous, 0, 0).commit(next);
            previous= next;
        }
        // Closing L9 back to L0 makes a ring of 10 locations. Eight copies give up to 10^8
        // combinations, which keeps the engine busy long enough to be cancelled.
        new InsertEdgeCommand(previous, 0, 0).commit(first);
        d.execute(new SetPropertyCommand(first, "init", Boolean.TRUE));
        String system= "";
        for (int i= 1; i<=8; i++)
            system+= "P" + i + " = Template();\n";
        d.execute(new SetPropertyCommand(d, "system", system + "system P1, P2, P3, P4, P5, P6, P7, P8;"));
        assertTrue(main.engine.compile(d).isEmpty());
        Query query= set(new Query(), "E<> P1.X", "");
        Vector queries= new Vector();
        queries.add(query);
        Verification verification= new Verification(main, queries, d);
        // The 300 ms pause gives Verification time to create its dialog and start the search.
        Thread.sleep(300);
        JOptionPane pane= (JOptionPane)verification.dialog.getContentPane().getComponent(0);
        // The pane's first option is chosen on the event dispatch thread, and the status checked
        // afterwards is 3.
        EventQueue.invokeAndWait(() -> pane.setValue(pane.getOptions()[0]));
        awaitStatus(query);
        assertEquals(3, query.status);
    }

    @Test
    public void queryListActions() throws Exception {
        Verifier v= new Main().verifier;
        QueryListModel model= Verifier.getQueryModel(v);
        JList list= Verifier.getQueryList(v);
        new NewQueryAction(v).actionPerformed(null);
        // NewQueryAction appends after the single starting query and selects the new one, at index
        // 1.
        assertEquals(2, model.size());
        assertEquals(1, list.getSelectedIndex());
        list.setSelectedIndex(0);
        new InsertQueryAction(v).actionPerformed(null);
        assertEquals(3, model.size());
        // InsertQueryAction inserts at the selected index 0 and selects the inserted query.
        assertEquals(0, list.getSelectedIndex());
        Query query= (Query)model.elementAt(0);
        // The query editor shows the selected query's own text document rather than a copy.
        assertSame(query.text, Verifier.getQueryArea(v).getDocument());
        // An edit makes the status unknown.
        query.status= 1;
        // Text typed in the comment area lands in the query's comments and, as an edit, resets the
        // status to 4.
        Verifier.getCommentArea(v).setText("note");
        assertEquals("note", query.getComments());
        assertEquals(4, query.status);
        new ToggleViewAction(v).actionPerformed(null);
        assertFalse(Verifier.isShowingQueries(v));
        // After toggling, the list is hidden and the button shows the text for the v_toggleQueries
        // key.
        assertEquals(Verifier.getMessages().getString("v_toggleQueries"), Verifier.getToggleButton(v).getText());
        for (int i= 0; i<3; i++)
            new RemoveQueryAction(v).actionPerformed(null);
        // Three removals empty the list, which disables the query area and swaps the comment area
        // to the shared empty document.
        assertEquals(0, model.size());
        assertFalse(Verifier.getQueryArea(v).isEnabled());
        assertSame(Verifier.getEmptyDocument(v), Verifier.getCommentArea(v).getDocument());
    }
}
