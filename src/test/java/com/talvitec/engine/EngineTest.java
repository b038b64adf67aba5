/*
 * Tests the Engine against small documents built through the model's commands. The add and connect
 * helpers put named locations and edges into the document's first template. One test checks query
 * answers and traces over two instances of one template, another checks where compile problems are
 * placed, and the last checks Translator's word substitution.
 */
package com.talvitec.engine;

import static org.junit.Assert.*;

import com.talvitec.model.core2.*;
import com.talvitec.model.system.Translator;

import java.util.Vector;

import org.junit.Test;

public class EngineTest {
    private static Location add(Template t, Node after, String name) {
        Location l= t.createLocation();
        new InsertElementCommand(t, after, l).commit();
        t.getDocument().execute(new SetPropertyCommand(l, "name", name));
        return l;
    }

    private static Edge connect(Location a, Location b) {
        // connect returns the new edge so a test can compare it with a trace or give it a guard.
        InsertEdgeCommand c= new InsertEdgeCommand(a, 0, 0);
        c.commit(b);
        return c.getEdge();
    }

    @Test
    public void searchesTheProductOfTheProcesses() {
        Document d= new Document();
        Template t= (Template)d.getFirst();
        Location a= add(t, null, "A"), b= add(t, a, "B"), c= add(t, b, "C"), x= add(t, c, "X");
        d.execute(new SetPropertyCommand(a, "init", Boolean.TRUE));
        connect(a, b);
        Edge bc= connect(b, c);
        // The system instantiates the template twice, as P and Q, so each state holds two
        // locations with P's first.
        d.execute(new SetPropertyCommand(d, "system", "// two\nP = Template();\nQ = Template();\nsystem P, Q;"));
        Engine engine= new Engine();
        assertTrue(engine.compile(d).isEmpty());

        Answer holds= engine.verify("E<> Q.C");
        // E<> Q.C holds with status 1 and a three-state trace: both processes at A, then Q moves
        // on until it reaches C through bc, while P never moves.
        assertEquals(1, holds.status);
        assertEquals(3, holds.trace.size());
        State first= (State)holds.trace.get(0), last= (State)holds.trace.get(2);
        assertArrayEquals(new Object[] { a, a }, first.locations);
        assertArrayEquals(new Object[] { null, null }, first.edges);
        assertArrayEquals(new Object[] { a, c }, last.locations);
        assertArrayEquals(new Object[] { null, bc }, last.edges);

        // X has no incoming edge, so E<> P.X gets status 2 with no trace, and A[] not P.X holds
        // with status 1.
        Answer unreachable= engine.verify("E<> P.X");
        assertEquals(2, unreachable.status);
        assertNull(unreachable.trace);
        assertEquals(1, engine.verify("A[] not P.X").status);
        // A[] not P.C fails with status 2, and its trace's third state has P at C.
        Answer fails= engine.verify("A[] not P.C");
        assertEquals(2, fails.status);
        assertSame(c, ((State)fails.trace.get(2)).locations[0]);
        // A<> P.C is expected to answer with status 3, a code distinct from both of the outcomes
        // above.
        assertEquals(3, engine.verify("A<> P.C").status);
    }

    /**
     * Compares the four position numbers as one array, so a failure shows all of them together.
     */
    private static void assertProblem(Problem p, String path, int line, int column, int lastLine, int lastColumn) {
        assertEquals(path, p.getPath());
        assertArrayEquals(new int[] { line, column, lastLine, lastColumn },
                          new int[] { p.getFirstLine(), p.getFirstColumn(), p.getLastLine(), p.getLastColumn() });
    }

    @Test
    public void reportsPlainProblems() {
        Document d= new Document();
        Template t= (Template)d.getFirst();
        Location a= add(t, null, "A");
        // Each insertion after a pushes the earlier ones back, giving A, "", "", A; the expected
        // problem is on location[4], the second A, while the empty names raise none.
        add(t, a, "A");
        add(t, a, "");
        add(t, a, "");
        d.execute(new SetPropertyCommand(connect(a, a), "guard", "x>1 &&\n(y<2))"));
        // Missing names no template, and its problem is expected from column 18, Missing's first
        // letter, to 25.
        d.execute(new SetPropertyCommand(d, "system", "system Template, Missing;"));
        Engine engine= new Engine();
        Vector problems= engine.compile(d);
        // Problems come ordered as system, location name, then guard, and a failed compile leaves
        // no system.
        assertEquals(3, problems.size());
        assertProblem((Problem)problems.get(0), "/nta/system", 1, 18, 1, 25);
        assertProblem((Problem)problems.get(1), "/nta/template[1]/location[4]/name", 1, 1, 1, 2);
        assertProblem((Problem)problems.get(2), "/nta/template[1]/transition[1]/guard", 2, 6, 2, 7);
        assertNull(engine.getSystem());
    }

    @Test
    public void translatorReplacesWholeWords() {
        Translator t= new Translator("int id, const int N", "1, f(2, 3)");
        // Only whole words change: id and N are replaced, while idx, N_1 and id2, which contain
        // them, stay.
        assertEquals("1 < f(2, 3) && idx == N_1 + id2", t.translate("id < N && idx == N_1 + id2"));
    }
}
