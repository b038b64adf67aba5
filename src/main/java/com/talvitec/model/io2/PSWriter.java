/*
 * Renders a template as EPS text by visiting it. Locations, edges, nails and labels append
 * PostScript to three buffers, while include grows a bounding box over every point drawn. When the
 * template's visit ends, visitTemplate joins the header, box, font setup and buffers, translated
 * so that the box starts at the origin, and writes them in one go. Edge lines come first, then
 * location shapes, then all texts in black, so texts lie above shapes and shapes above lines.
 */
package com.talvitec.model.io2;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Locale;
import java.util.Vector;

/**
 * Writes a template as Encapsulated PostScript, at the end of visitTemplate once the bounding box
 * is known. Model y grows downwards, so every y is written negated.
 */
public class PSWriter extends AbstractVisitor {
    /**
     * Circle radius of a location, and also the distance by which an edge is shortened at a
     * location end.
     */
    private static final int RADIUS= 12;
    /**
     * Arrowhead length along the edge; the base reaches half this length to each side.
     */
    private static final int ARROW= 8;
    private static final int MARGIN= 4;
    /**
     * Stacked in this order beside the middle of the first segment when they have no stored
     * position.
     */
    private static final String[] EDGE_LABELS= { "select", "guard", "synchronisation", "assignment" };

    private OutputStream out;
    private String title;
    private boolean color;
    private Font font;
    private FontRenderContext context= new FontRenderContext(null, false, false);
    private float ascent;
    private float height;

    /** Drawn in this order */
    private StringBuffer lines= new StringBuffer();
    private StringBuffer shapes= new StringBuffer();
    private StringBuffer texts= new StringBuffer();

    /**
     * Start inverted so that the first include sets all four values; minX > maxX afterwards means
     * nothing was drawn.
     */
    private double minX= Double.MAX_VALUE;
    private double minY= Double.MAX_VALUE;
    private double maxX= -Double.MAX_VALUE;
    private double maxY= -Double.MAX_VALUE;

    /** color false: black and white. out is flushed, not closed. */
    public PSWriter(OutputStream out, String title, boolean color, Font font) {
        this.out= out;
        this.title= title;
        this.color= color;
        this.font= font;
        ascent= font.getLineMetrics("Ag", context).getAscent();
        height= font.getLineMetrics("Ag", context).getHeight();
    }

    @Override
    public void visitTemplate(Template template) {
        // The children are visited first, so the buffers and the box are complete before the file
        // is built.
        super.visitTemplate(template);
        if (minX>maxX) {
            // Nothing drawn: an empty box
            minX= minY= MARGIN;
            maxX= maxY= -MARGIN;
        }
        // The box is moved to the origin, where converters expect a page.
        int left= (int) Math.floor(minX) - MARGIN;
        // Because y is negated, the PostScript bottom comes from the largest model y; maxY 100
        // gives bottom -104.
        int bottom= (int) Math.floor(-maxY) - MARGIN;
        // The width and height include both margins because left and bottom already subtract one;
        // minX 20 and maxX 120 give left 16 and width 124 - 16 = 108.
        String file= "%!PS-Adobe-3.0 EPSF-3.0\n%%Title: " + title + "\n%%Creator: PSWriter\n%%BoundingBox: 0 0 "
            + ((int) Math.ceil(maxX) + MARGIN - left) + " " + ((int) Math.ceil(-minY) + MARGIN - bottom)
            + "\n%%EndComments\n" + -left + " " + -bottom + " translate\n/"
            + fontName(font) + " findfont " + font.getSize() + " scalefont setfont\n1 setlinewidth\n"
            + lines + shapes + "0 setgray\n" + texts + "showpage\n%%EOF\n";
        try {
            // ISO-8859-1 writes one byte per character; the label texts are already reduced to
            // ASCII by escape.
            out.write(file.getBytes("ISO-8859-1"));
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e.getMessage(), e);
        }
    }

    @Override
    public void visitLocation(Location location) {
        int x= location.getX();
        int y= location.getY();
        // The circle's bounding square is included, so the box covers the whole location.
        include(x - RADIUS, y - RADIUS);
        include(x + RADIUS, y + RADIUS);
        shapes.append("newpath " + xy(x, y) + " " + RADIUS + " 0 360 arc closepath\ngsave "
            + (color ? rgb(location.getColor()) : "1 setgray") + " fill grestore 0 setgray stroke\n");
        // The name's baseline sits 4 above the circle's top; the invariant's top meets the
        // circle's bottom, hence the added ascent.
        label(location, "name", x - RADIUS, y - RADIUS - 4);
        label(location, "invariant", x - RADIUS, Math.round(y + RADIUS + ascent));
    }

    @Override
    public void visitEdge(Edge edge) {
        Location source= edge.getSource();
        Location target= edge.getTarget();
        Vector points= new Vector();
        if (source!=null) {
            points.add(new double[] { source.getX(), source.getY() });
        }
        for (Node nail= edge.getFirst(); nail!=null; nail= nail.getNext()) {
            points.add(new double[] { nail.getX(), nail.getY() });
        }
        if (target!=null) {
            points.add(new double[] { target.getX(), target.getY() });
        }
        // Fewer than two points, such as a free source with no nails and no target, draws nothing:
        // no line, nails or labels.
        if (points.size()<2) {
            return;
        }
        double[] first= (double[]) points.get(0);
        double[] second= (double[]) points.get(1);
        // Labels without a position are stacked beside the middle of the first segment.
        int labelX= (int) Math.round((first[0] + second[0]) / 2) + 4;
        int labelY= (int) Math.round((first[1] + second[1]) / 2);
        if (source!=null) {
            // The line starts on the source circle instead of at its center.
            points.set(0, towards(first, second));
        }
        int last= points.size() - 1;
        double[] end= (double[]) points.get(last);
        // before is the second-to-last point, already shortened when it is the source, and it sets
        // the arrow's direction.
        double[] before= (double[]) points.get(last - 1);
        if (target!=null) {
            end= towards(end, before);
            points.set(last, end);
        }
        lines.append(color ? rgb(edge.getColor()) : "0 setgray").append("\nnewpath ");
        for (int i= 0; i<points.size(); i++) {
            double[] point= (double[]) points.get(i);
            include(point[0], point[1]);
            lines.append(xy(point[0], point[1])).append(i==0 ? " moveto " : " lineto ");
        }
        lines.append("stroke\n");
        double dx= end[0] - before[0];
        double dy= end[1] - before[1];
        double length= Math.sqrt(dx * dx + dy * dy);
        // There is no arrow for a free target end or for a zero-length last segment, whose
        // direction is undefined.
        if (target!=null && length>0) {
            // (ux, uy) is ARROW long along the segment; the two base points sit ARROW back from
            // the tip, offset by half of (-uy, ux) to either side.
            double ux= dx / length * ARROW;
            double uy= dy / length * ARROW;
            lines.append("newpath " + xy(end[0], end[1]) + " moveto " + xy(end[0] - ux - uy / 2, end[1] - uy + ux / 2)
                + " lineto " + xy(end[0] - ux + uy / 2, end[1] - uy - ux / 2) + " lineto closepath fill\n");
        }
        // Nails are visited after the stroke, so their dots follow the line in the lines buffer,
        // in the edge's colour.
        super.visitEdge(edge);
        for (String name : EDGE_LABELS) {
            // Each label advances labelY by its row count times the line height, so missing labels
            // take no space; two rows at height 15 move it by 30.
            labelY+= Math.round(label(edge, name, labelX, Math.round(labelY + ascent)) * height);
        }
    }

    @Override
    public void visitNail(Nail nail) {
        lines.append("newpath " + xy(nail.getX(), nail.getY()) + " 2 0 360 arc fill\n");
    }

    /** Writes the label's rows from its x/y, else from (x, y); returns the number of rows. */
    private int label(Element owner, String name, int x, int y) {
        String text= (String) owner.getPropertyValue(name);
        // An empty or unset label draws nothing and returns 0.
        if (text==null || text.isEmpty()) {
            return 0;
        }
        Property property= owner.getProperty(name);
        // Both coordinates must be set, read through the prototype chain, before the stored
        // position replaces the default.
        if (property.getPropertyValue("x")!=null && property.getPropertyValue("y")!=null) {
            // The stored y is the top of the text, as the canvas draws it.
            x= property.getX();
            y= Math.round(property.getY() + ascent);
        }
        String[] rows= text.split("\n");
        for (int i= 0; i<rows.length; i++) {
            double baseline= y + i * height;
            include(x, baseline - ascent);
            // Covers the row from its top, at baseline minus ascent, to one height lower, as wide
            // as the Java font measures the row.
            include(x + font.getStringBounds(rows[i], context).getWidth(), baseline - ascent + height);
            texts.append(xy(x, baseline) + " moveto (" + escape(rows[i]) + ") show\n");
        }
        return rows.length;
    }

    private void include(double x, double y) {
        minX= Math.min(minX, x);
        minY= Math.min(minY, y);
        maxX= Math.max(maxX, x);
        maxY= Math.max(maxY, y);
    }

    private static double[] towards(double[] from, double[] to) {
        double dx= to[0] - from[0];
        double dy= to[1] - from[1];
        double length= Math.sqrt(dx * dx + dy * dy);
        // Points no farther than RADIUS stay where they are; (0,0) towards (30,40) has length 50
        // and gives (7.2, 9.6).
        if (length<=RADIUS) {
            return from;
        }
        return new double[] { from[0] + dx * RADIUS / length, from[1] + dy * RADIUS / length };
    }

    private static String xy(double x, double y) {
        return number(x) + " " + number(-y);
    }

    private static String rgb(Color c) {
        return number(c.getRed() / 255.0) + " " + number(c.getGreen() / 255.0) + " "
            + number(c.getBlue() / 255.0) + " setrgbcolor";
    }

    /** Whole numbers without decimals, others with three. */
    private static String number(double value) {
        // 3.0 prints as 3 and 0.5 as 0.500; Locale.US keeps the decimal separator a dot.
        return value==Math.rint(value) ? Long.toString((long) value) : String.format(Locale.US, "%.3f", value);
    }

    /** The standard PostScript font closest to the Java font. */
    private static String fontName(Font font) {
        boolean serif= Font.SERIF.equals(font.getName());
        String name= serif ? "Times" : Font.MONOSPACED.equals(font.getName()) ? "Courier" : "Helvetica";
        String style= (font.isBold() ? "Bold" : "") + (font.isItalic() ? (serif ? "Italic" : "Oblique") : "");
        // A bold italic serif font maps to Times-BoldItalic, a plain serif one to Times-Roman, a
        // plain monospaced one to Courier, and any other to Helvetica.
        return style.length()>0 ? name + "-" + style : serif ? "Times-Roman" : name;
    }

    /** The text as a PostScript string body; beyond Latin-1, '?'. */
    static String escape(String text) {
        StringBuffer b= new StringBuffer();
        for (char c : text.toCharArray()) {
            // Backslash and parentheses are escaped because they delimit PostScript strings.
            if (c=='\\' || c=='(' || c==')') {
                b.append('\\').append(c);
            } else if (c>=32 && c<127) {
                b.append(c);
            } else {
                // Other Latin-1 and control characters become three-digit octal escapes; a tab
                // becomes \011.
                b.append(c>=256 ? "?" : String.format("\\%03o", (int) c));
            }
        }
        return b.toString();
    }
}
