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
import java.awt.font.LineMetrics;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Vector;

/**
 * Writes a template as an Encapsulated PostScript file. The drawing is collected while the
 * template's elements are visited; the file is written at the end of visitTemplate, once the
 * bounding box is known. Model coordinates grow downwards, so every y is written negated.
 */
public class PSWriter extends AbstractVisitor {
    private static final int RADIUS= 12;
    private static final int NAIL= 2;
    private static final int ARROW= 8;
    private static final int MARGIN= 4;
    private static final String[] EDGE_LABELS= { "select", "guard", "synchronisation", "assignment" };

    private OutputStream out;
    private String title;
    private boolean color;
    private Font font;
    private FontRenderContext context= new FontRenderContext(null, false, false);
    private float ascent;
    private float height;

    /** Edges and nails, drawn first */
    private StringBuffer lines= new StringBuffer();
    /** Locations, drawn over the edges */
    private StringBuffer shapes= new StringBuffer();
    /** Label texts, drawn last */
    private StringBuffer texts= new StringBuffer();

    private double minX= Double.MAX_VALUE;
    private double minY= Double.MAX_VALUE;
    private double maxX= -Double.MAX_VALUE;
    private double maxY= -Double.MAX_VALUE;

    /**
     * @param out the stream receiving the file; it is flushed but not closed
     * @param title the document title written in the header
     * @param color true to draw in the elements' colors, false for black and white
     * @param font the font of the label texts
     */
    public PSWriter(OutputStream out, String title, boolean color, Font font) {
        this.out= out;
        this.title= title;
        this.color= color;
        this.font= font;
        LineMetrics metrics= font.getLineMetrics("Ag", context);
        ascent= metrics.getAscent();
        height= metrics.getHeight();
    }

    /** Draws the template's locations and edges, then writes the whole file. */
    @Override
    public void visitTemplate(Template template) {
        for (Node node= template.getFirst(); node!=null; node= node.getNext()) {
            node.acceptSafe(this);
        }
        StringBuffer file= new StringBuffer();
        file.append("%!PS-Adobe-3.0 EPSF-3.0\n");
        file.append("%%Title: ").append(title).append('\n');
        file.append("%%Creator: PSWriter\n");
        // The drawing is moved so that the box starts at the origin, where converters expect a page.
        int left= 0;
        int bottom= 0;
        int boxWidth= 0;
        int boxHeight= 0;
        if (minX<=maxX) {
            left= (int) Math.floor(minX) - MARGIN;
            bottom= (int) Math.floor(-maxY) - MARGIN;
            boxWidth= (int) Math.ceil(maxX) + MARGIN - left;
            boxHeight= (int) Math.ceil(-minY) + MARGIN - bottom;
        }
        file.append("%%BoundingBox: 0 0 ").append(boxWidth).append(' ').append(boxHeight).append('\n');
        file.append("%%EndComments\n");
        file.append(-left).append(' ').append(-bottom).append(" translate\n");
        file.append('/').append(fontName(font)).append(" findfont ").append(font.getSize())
            .append(" scalefont setfont\n1 setlinewidth\n");
        file.append(lines).append(shapes).append("0 setgray\n").append(texts);
        file.append("showpage\n%%EOF\n");
        try {
            out.write(file.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e.getMessage(), e);
        }
    }

    /** A circle filled in the location's color (white in black and white), its name and invariant. */
    @Override
    public void visitLocation(Location location) {
        int x= location.getX();
        int y= location.getY();
        include(x - RADIUS, y - RADIUS);
        include(x + RADIUS, y + RADIUS);
        shapes.append("newpath ").append(x).append(' ').append(-y).append(' ').append(RADIUS)
            .append(" 0 360 arc closepath\ngsave ");
        shapes.append(color ? rgb(location.getColor()) : "1 setgray");
        shapes.append(" fill grestore 0 setgray stroke\n");
        label(location, "name", x - RADIUS, y - RADIUS - 4);
        label(location, "invariant", x - RADIUS, Math.round(y + RADIUS + ascent));
    }

    /** A polyline from the source through the nails to the target, with an arrow head at the target. */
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
        if (points.size()<2) {
            return;
        }
        double[] first= (double[]) points.get(0);
        double[] second= (double[]) points.get(1);
        // The labels not placed by the user are stacked beside the middle of the first segment.
        int labelX= (int) Math.round((first[0] + second[0]) / 2) + 4;
        int labelY= (int) Math.round((first[1] + second[1]) / 2);
        // The ends on locations stop at the circles.
        if (source!=null) {
            points.set(0, towards(first, second, RADIUS));
        }
        int last= points.size() - 1;
        double[] end= (double[]) points.get(last);
        double[] before= (double[]) points.get(last - 1);
        if (target!=null) {
            end= towards(end, before, RADIUS);
            points.set(last, end);
        }
        lines.append(color ? rgb(edge.getColor()) : "0 setgray").append("\nnewpath ");
        for (int i= 0; i<points.size(); i++) {
            double[] point= (double[]) points.get(i);
            include(point[0], point[1]);
            lines.append(number(point[0])).append(' ').append(number(-point[1]))
                .append(i==0 ? " moveto " : " lineto ");
        }
        lines.append("stroke\n");
        double dx= end[0] - before[0];
        double dy= end[1] - before[1];
        double length= Math.sqrt(dx * dx + dy * dy);
        if (target!=null && length>0) {
            double ux= dx / length;
            double uy= dy / length;
            double baseX= end[0] - ux * ARROW;
            double baseY= end[1] - uy * ARROW;
            lines.append("newpath ").append(number(end[0])).append(' ').append(number(-end[1]))
                .append(" moveto ").append(number(baseX - uy * ARROW / 2)).append(' ')
                .append(number(-(baseY + ux * ARROW / 2))).append(" lineto ")
                .append(number(baseX + uy * ARROW / 2)).append(' ')
                .append(number(-(baseY - ux * ARROW / 2))).append(" lineto closepath fill\n");
        }
        for (Node nail= edge.getFirst(); nail!=null; nail= nail.getNext()) {
            nail.acceptSafe(this);
        }
        for (int i= 0; i<EDGE_LABELS.length; i++) {
            labelY+= Math.round(label(edge, EDGE_LABELS[i], labelX, Math.round(labelY + ascent)) * height);
        }
    }

    /** A dot in the current edge color. */
    @Override
    public void visitNail(Nail nail) {
        lines.append("newpath ").append(nail.getX()).append(' ').append(-nail.getY()).append(' ')
            .append(NAIL).append(" 0 360 arc fill\n");
    }

    /**
     * Writes a label's text, one line of the text per row, the first baseline at the label's
     * x/y or, when the label has no position, at the given default.
     * @return the number of rows written, 0 for an empty label
     */
    private int label(Element owner, String name, int x, int y) {
        Property property= owner.getProperty(name);
        String text= property==null ? null : (String) property.getValue();
        if (text==null || text.length()==0) {
            return 0;
        }
        Object labelX= property.getPropertyValue("x");
        Object labelY= property.getPropertyValue("y");
        if (labelX!=null && labelY!=null) {
            x= ((Integer) labelX).intValue();
            y= ((Integer) labelY).intValue();
        }
        String[] rows= text.split("\n");
        for (int i= 0; i<rows.length; i++) {
            double baseline= y + i * height;
            include(x, baseline - ascent);
            include(x + font.getStringBounds(rows[i], context).getWidth(), baseline - ascent + height);
            texts.append(x).append(' ').append(number(-baseline)).append(" moveto (")
                .append(escape(rows[i])).append(") show\n");
        }
        return rows.length;
    }

    /** Grows the bounding box (in model coordinates) to hold the point. */
    private void include(double x, double y) {
        minX= Math.min(minX, x);
        minY= Math.min(minY, y);
        maxX= Math.max(maxX, x);
        maxY= Math.max(maxY, y);
    }

    /** The point at the given distance from <code>from</code> towards <code>to</code>. */
    private static double[] towards(double[] from, double[] to, double distance) {
        double dx= to[0] - from[0];
        double dy= to[1] - from[1];
        double length= Math.sqrt(dx * dx + dy * dy);
        if (length<=distance) {
            return from;
        }
        return new double[] { from[0] + dx * distance / length, from[1] + dy * distance / length };
    }

    private static String rgb(Color c) {
        return number(c.getRed() / 255.0) + " " + number(c.getGreen() / 255.0) + " "
            + number(c.getBlue() / 255.0) + " setrgbcolor";
    }

    /** Whole numbers without decimals, others with three. */
    private static String number(double value) {
        if (value==Math.rint(value)) {
            return Long.toString((long) value);
        }
        return String.format(Locale.US, "%.3f", value);
    }

    /** The standard PostScript font closest to the Java font. */
    private static String fontName(Font font) {
        String name= "Helvetica";
        String italic= "Oblique";
        if (Font.SERIF.equals(font.getName())) {
            name= "Times";
            italic= "Italic";
        } else if (Font.MONOSPACED.equals(font.getName())) {
            name= "Courier";
        }
        String style= (font.isBold() ? "Bold" : "") + (font.isItalic() ? italic : "");
        if (style.length()>0) {
            return name + "-" + style;
        }
        return name.equals("Times") ? "Times-Roman" : name;
    }

    /** The text as the body of a PostScript string: \, ( and ) escaped, other Latin-1 characters as octal codes, the rest as '?'. */
    static String escape(String text) {
        StringBuffer b= new StringBuffer();
        for (int i= 0; i<text.length(); i++) {
            char c= text.charAt(i);
            if (c=='\\' || c=='(' || c==')') {
                b.append('\\').append(c);
            } else if (c>=32 && c<127) {
                b.append(c);
            } else if (c>=256) {
                b.append('?');
            } else {
                String octal= Integer.toOctalString(c);
                b.append('\\').append("000".substring(octal.length())).append(octal);
            }
        }
        return b.toString();
    }
}
