/*
 * Tests the core2 model on a new Document whose first child is a default template. The tests edit
 * through commands and resolve path strings back to elements. They also cover prototype fall-back
 * for unset properties, listener events, and the geometry that edge, nail, translation and snap
 * commands produce. location() inserts with a null neighbour, and the later tests show this puts
 * the new location in front of the older ones. recorder turns each event into a short string, so a
 * whole sequence of events can be compared with one toString.
 */
package com.talvitec.model.core2;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.Vector;

import org.junit.Test;

public class ModelTest {
    private Document doc = new Document();
    private Template t = (Template) doc.getFirst();
    private Vector events = new Vector();
    /**
     * Removals are recorded from beforeRemoval, while the removed node still has a path.
     */
    private EventListener recorder = new AbstractEventListener() {
        public void propertyChanged(Property p, String name, Object orig, Object next) { events.add(name + "=" + next); }
        public void afterInsertion(Node parent, Node child) { events.add("+" + child.getPath()); }
        public void beforeRemoval(Node parent, Node child) { events.add("-" + child.getPath()); }
        public void edgeTargetChanged(Edge edge, Location orig, Location next) { events.add("target " + next); }
    };

    private Location location(int x, int y) {
        Location l = t.createLocation();
        InsertElementCommand c = new InsertElementCommand(t, null, l);
        c.move(x, y);
        c.commit();
        return l;
    }

    /** A new document, edited through commands, and a problem's path found again. */
    @Test public void editDocumentAndResolvePaths() {
        // A new document has a template named "Template" with no children, and its system text
        // instantiates that template.
        assertEquals("Template", t.getPropertyValue("name"));
        assertEquals("system Template;", doc.getPropertyValue("system"));
        assertNull(t.getFirst());
        // b is created first, so a, created later, sits in front and resolves as location[1].
        Location b = location(200, 100), a = location(100, 100);
        InsertEdgeCommand e = new InsertEdgeCommand(a, 0, 0);
        e.commit(b);
        doc.execute(new SetPropertyCommand(a, "invariant", "x<2"));
        Element invariant = doc.resolveXPath("/nta/template[1]/location[1]/invariant");
        assertSame(a.getLocalProperty("invariant"), invariant);
        assertEquals("x<2", ((Property) invariant).getValue());
        // Each path must resolve back to the identical object: the document, its system property,
        // the template, its parameter, both locations, the edge and its guard.
        Element[] all = {doc, doc.getLocalProperty("system"), t, t.getLocalProperty("parameter"), a, b,
                         e.getEdge(), e.getEdge().getLocalProperty("guard")};
        for (int i = 0; i < all.length; i++)
            assertSame(all[i], doc.resolveXPath(all[i].getPath()));
        // Edges appear as "transition" in paths. A new edge already has a local guard property
        // even though no guard text was set.
        assertEquals("/nta/template[1]/transition[1]/guard", all[7].getPath());
        // Indices past the one template or the two locations, and an unknown root name, resolve to
        // null instead of failing.
        assertNull(doc.resolveXPath("/nta/template[2]"));
        assertNull(doc.resolveXPath("/nta/template[1]/location[3]/name"));
        assertNull(doc.resolveXPath("/other"));
    }

    @Test public void prototypeFallBack() {
        Location a = location(0, 0);
        Element proto = doc.getPrototype("#location");
        assertSame(proto, a.getPrototype());
        // A new location already holds a local name property whose value is "".
        assertTrue(a.isPropertyLocal("name"));
        assertEquals("", a.getPropertyValue("name"));
        assertFalse(a.hasFlag("urgent"));
        // With no colour of its own, a location reports its prototype's colour.
        assertEquals(proto.getColor(), a.getColor());
        // a name emptied by the dialog is stored as null and reads as the prototype's ""
        doc.execute(new SetPropertyWithPositionCommand(a, "name", null, 5, 6));
        assertEquals("", a.getPropertyValue("name"));
        // The position survives even though the value was cleared, so the local name property
        // itself remains.
        assertEquals(5, a.getProperty("name").getX());
        // properties of properties fall back too; unknown names give null
        assertSame(proto.getProperty("name").getProperty("errors"), a.getProperty("name").getProperty("errors"));
        assertNull(a.getPropertyValue("nothing"));
        assertFalse(a.isPropertyLocal("nothing"));
        // setProperty outside any command changes the location's values, and its colour does not
        // leak into the shared prototype.
        a.setProperty("urgent", Boolean.TRUE);
        a.setProperty("color", Color.RED);
        assertTrue(a.hasFlag("urgent"));
        assertEquals(Color.RED, a.getColor());
        assertNotEquals(Color.RED, proto.getColor());
    }

    @Test public void eventsReachAncestorsAndPrototypeProperty() {
        Location a = location(0, 0), b = location(50, 0);
        doc.addListener(recorder);
        Vector heard = new Vector();
        // A listener on the prototype's errors property also hears changes to that property on
        // individual locations.
        doc.getPrototype("#location").getProperty("name").getProperty("errors").addListener(new AbstractEventListener() {
            public void propertyChanged(Property p, String name, Object orig, Object next) { heard.add(p); }
        });
        a.getLocalProperty("name").setProperty("errors", new Vector());
        doc.execute(new SetPropertyWithPositionCommand(a, "name", "A", 1, 2));
        // The first event comes from the direct setProperty on errors.
        // SetPropertyWithPositionCommand then reports the name, x and y in that order.
        assertEquals("[errors=[], name=A, x=1, y=2]", events.toString());
        assertEquals(1, heard.size());
        // The listener is handed the location's local errors property, not the prototype's.
        assertSame(a.getLocalProperty("name").getLocalProperty("errors"), heard.get(0));
        events.clear();
        InsertEdgeCommand e = new InsertEdgeCommand(a, 0, 0);
        e.commit(b);
        new SetTargetCommand(doc, e.getEdge()).setEndPoint(a);
        doc.execute(new RemoveElementCommand(b));
        // Committing onto b records the edge's insertion, then the removal of the nail that held
        // its loose end, then its target set to b. Retargeting to a follows. Removing b produces
        // one event, because the edge no longer points at b.
        assertEquals("[+/nta/template[1]/transition[1], -/nta/template[1]/transition[1]/nail[1], target " + b + ", target " + a + ", -/nta/template[1]/location[1]]",
                     events.toString());
        doc.removeListener(recorder);
        a.setProperty("x", 9);
        // Once the recorder is removed, the direct change to x adds nothing, and the count stays
        // at the five events above.
        assertEquals(5, events.size());
    }

    @Test public void commandEffects() {
        Location a = location(10, 10), b = location(100, 10);
        // Both locations were inserted at the front, so the newer b comes first.
        assertSame(b, t.getFirst());
        assertSame(a, b.getNext());
        // an edge drawn with a nail, ended in free space
        InsertEdgeCommand e = new InsertEdgeCommand(a, 0, 0);
        e.move(7, 8);
        // move before any nail only updates the command's own point.
        assertEquals(7, e.getX());
        assertFalse(e.hasNails());
        e.addNail(20, 30);
        // Committing at a point in free space leaves the target null and turns the end into a
        // nail. The nails become (20, 30) and then (40, 50).
        e.commit(40, 50);
        Edge edge = e.getEdge();
        // The edge is placed after the locations in the template's child list.
        assertSame(edge, a.getNext());
        assertSame(a, edge.getSource());
        assertNull(edge.getTarget());
        assertEquals(30, edge.getFirst().getY());
        assertEquals(40, edge.getFirst().getNext().getX());
        // an edge being drawn lies in the template, its loose end at the point last moved to
        InsertEdgeCommand dropped = new InsertEdgeCommand(a, 0, 0);
        dropped.move(60, 70);
        // An edge being drawn is already linked into the template, after the previous edge, and
        // cancel unlinks it.
        assertSame(dropped.getEdge(), edge.getNext());
        assertEquals(60, dropped.getEdge().getFirst().getX());
        dropped.cancel();
        assertNull(dropped.getEdge());
        assertNull(edge.getNext());
        // dragging the source off its location makes it the first nail; back on a location drops it
        SetEndPointCommand source = new SetSourceCommand(doc, edge);
        Nail nail = source.convertToNail(1, 2);
        source.moveNailTo(3, 4);
        source.commit();
        assertNull(edge.getSource());
        assertSame(nail, edge.getFirst());
        // Converting the source to a nail and moving it yields nails (3, 4), (20, 30) and (40,
        // 50).
        assertEquals(4, nail.getY());
        source.setEndPoint(b);
        assertSame(b, edge.getSource());
        // Setting the source back onto b drops the converted nail, so (20, 30) is first again.
        assertEquals(20, edge.getFirst().getX());
        SetEndPointCommand target = new SetTargetCommand(doc, edge);
        target.setEndPoint(a);
        assertSame(a, edge.getTarget());
        Nail last = target.convertToNail(60, 60);
        assertNull(edge.getTarget());
        // The (40, 50) nail stayed when the target was set to a. The new end nail is therefore
        // appended third.
        assertSame(last, edge.getFirst().getNext().getNext());
        assertNull(last.getNext());
        // a nail inserted after a neighbour, a translation, a snap
        Nail n = edge.createNail();
        InsertElementCommand insert = new InsertElementCommand(edge, edge.getFirst(), n);
        insert.move(24, 26);
        insert.commit();
        // The neighbour argument puts n right after the first nail, giving nails (20, 30), n, (40,
        // 50) and (60, 60).
        assertSame(n, edge.getFirst().getNext());
        Vector moved = new Vector();
        moved.add(a);
        moved.add(n);
        TranslationCommand translation = new TranslationCommand(doc, moved);
        translation.move(3, -3);
        translation.move(1, 1);
        translation.commit();
        // Successive moves add up, (3, -3) plus (1, 1) making (4, -2). So a goes from x 10 to 14,
        // and n goes from (24, 26) to (28, 24).
        assertEquals(14, a.getX());
        assertEquals(28, n.getX());
        assertEquals(24, n.getY());
        doc.execute(new SetPropertyWithPositionCommand(b, "name", "B", 96, -6));
        doc.execute(new SnapCommand(t, 10));
        // Snapping to a grid of 10 rounds to the nearest multiple: 14 becomes 10, 28 becomes 30,
        // 24 becomes 20, and the name's (96, -6) becomes (100, -10).
        assertEquals(10, a.getX());
        assertEquals(30, n.getX());
        assertEquals(20, n.getY());
        assertEquals(100, b.getProperty("name").getX());
        assertEquals(-10, b.getProperty("name").getY());
        // a compound removal and clearing of a property
        doc.execute(new Command[] {new CompoundCommand(new Command[] {
            new RemoveElementCommand(n), new SetPropertyCommand(b, "name", null)})});
        // A property set to null inside a compound command falls back to the prototype's "".
        assertEquals("", b.getPropertyValue("name"));
        assertNull(n.getParent());
        // With n removed, the nail after the first is (40, 50) again.
        assertEquals(40, edge.getFirst().getNext().getX());
    }
}
