/*
 * Exports a template as PostScript by letting a PSWriter visit it, then checks fragments of the
 * output text. The fragments cover the header, location circles, the edge line and arrowhead, nail
 * dots, label placement and string escaping, the bounding box, and colour against gray fills.
 * Diagram y values appear negated in the output.
 */
package com.talvitec.model.io2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.InsertEdgeCommand;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.SetPropertyCommand;
import com.talvitec.model.core2.SetPropertyWithPositionCommand;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class PSWriterTest {
    private Document document= new Document();
    private Template template= (Template) document.getFirst();

    private Location location(int x, int y) {
        Location l= template.createLocation();
        InsertElementCommand c= new InsertElementCommand(template, null, l);
        c.move(x, y);
        c.commit();
        return l;
    }

    private String write(boolean color) throws Exception {
        ByteArrayOutputStream out= new ByteArrayOutputStream();
        // PSWriter is given the stream, "t", the colour flag and a 10-point sans-serif font.
        template.accept(new PSWriter(out, "t", color, new Font(Font.SANS_SERIF, Font.PLAIN, 10)));
        // ISO-8859-1 maps each byte to one char, so the text is compared byte for byte.
        return out.toString("ISO-8859-1");
    }

    /** A template with two locations and an edge through a nail, exported in color. */
    @Test
    public void writesTemplate() throws Exception {
        Location a= location(100, 100);
        Location b= location(200, 100);
        InsertEdgeCommand e= new InsertEdgeCommand(a, 0, 0);
        e.addNail(150, 100);
        e.commit(b);
        document.execute(new SetPropertyCommand(a, "name", "A(1)\\"));
        document.execute(new SetPropertyWithPositionCommand(e.getEdge(), "guard", "x > 1", 140, 80));
        String ps= write(true);
        assertTrue(ps.startsWith("%!PS-Adobe-3.0 EPSF-3.0\n"));
        // A location at (100, 100) is drawn as a circle of radius 12 centred at y -100.
        assertTrue(ps.contains("newpath 100 -100 12 0 360 arc"));
        // The line runs from a's circle edge at 100 + 12 = 112, through the nail at 150, to b's
        // circle edge at 200 - 12 = 188.
        assertTrue(ps.contains("112 -100 moveto 150 -100 lineto 188 -100 lineto stroke"));
        // The arrowhead's tip is at 188, and its base is 8 back at 180, spread 4 to each side.
        assertTrue(ps.contains("188 -100 moveto 180 -104 lineto 180 -96 lineto closepath fill"));
        assertTrue(ps.contains("150 -100 2 0 360 arc fill"));
        // a stored position is the top of the text, as on the canvas: the baseline lies an ascent lower
        assertTrue(ps.split(" moveto \\(x > 1\\) show")[0].matches("(?s).*\n140 -(8[6-9]|9[0-4])"));
        // Parentheses and the backslash in "A(1)\" are each escaped with a backslash inside the
        // PostScript string.
        assertTrue(ps.contains("(A\\(1\\)\\\\) show"));
        // y flipped, then moved into the box: it holds both circles (y 88..112) and the label
        String[] box= ps.split("%%BoundingBox: 0 0 ")[1].split("\n")[0].split(" ");
        String[] shift= ps.split("%%EndComments\n")[1].split(" translate")[0].split(" ");
        int left= -Integer.parseInt(shift[0]);
        int bottom= -Integer.parseInt(shift[1]);
        // The box must span the circles' x range, 100 - 12 = 88 to 200 + 12 = 212.
        assertTrue(left<=88 && left + Integer.parseInt(box[0])>=212);
        // Vertically it must reach from the circles' bottom edge at -112 up to the guard's top at
        // -80.
        assertTrue(bottom<=-112 && bottom + Integer.parseInt(box[1])>=-80);
    }

    @Test
    public void colorAndMonochrome() throws Exception {
        Location a= location(0, 0);
        document.execute(new SetPropertyCommand(a, "color", Color.red));
        // The red location is filled with its RGB colour inside a gsave.
        assertTrue(write(true).contains("gsave 1 0 0 setrgbcolor fill"));
        String mono= write(false);
        // In monochrome the same fill is gray level 1 and no RGB colour is written anywhere.
        assertTrue(mono.contains("gsave 1 setgray fill"));
        assertFalse(mono.contains("setrgbcolor"));
    }
}
