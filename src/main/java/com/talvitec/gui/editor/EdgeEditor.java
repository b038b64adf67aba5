/*
 * Dialog that edits an edge's select, guard, synchronisation, assignment and comment texts, filled
 * from the edge's properties and written back together when closed. Labels are placed relative to
 * the middle of the edge's polyline, which middle computes; MultiLineEditor reuses middle and
 * labelDy for single-label edits.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import editor.PolylineSegments;

/** A small GUI dialog for editing edges */
public class EdgeEditor extends EditorBase {
    private static ResourceBundle locale= ResourceBundle.getBundle("locale.Editor");
    /** The edge labels from top to bottom */
    static final String[] LABELS= {"select", "guard", "synchronisation", "assignment"};
    static final int LABEL_DX= 5;
    static final int LABEL_DY= 15;
    /** Set by the layout loader in the base constructor: no initializers (see LocationEditor). */
    private JTextArea selectControl;
    private JTextArea guardControl;
    private JTextArea syncControl;
    private JTextArea assignmentControl;
    private JTextArea comments;

    public EdgeEditor(JFrame owner, Element element) {
        super(owner, element, locale.getString("ee_title"), "xml/EdgeEditor.xml");
        configureTabKeys(selectControl);
        configureTabKeys(guardControl);
        configureTabKeys(syncControl);
        configureTabKeys(assignmentControl);
        configureTabKeys(comments);
        selectControl.setText(getPropertyText("select"));
        guardControl.setText(getPropertyText("guard"));
        syncControl.setText(getPropertyText("synchronisation"));
        assignmentControl.setText(getPropertyText("assignment"));
        comments.setText(getPropertyText("comments"));
        pack();
        setLocationRelativeTo(owner);
    }

    @Override
    public final void close() {
        // One execute call carries all five commands with trimmed texts; each label gets x offset
        // LABEL_DX and a y offset from labelDy, while the comment gets no position.
        getDocument().execute(new Command[] {
            createPropertyCommand("select", selectControl.getText().trim(), LABEL_DX, labelDy("select")),
            createPropertyCommand("guard", guardControl.getText().trim(), LABEL_DX, labelDy("guard")),
            createPropertyCommand("synchronisation", syncControl.getText().trim(), LABEL_DX, labelDy("synchronisation")),
            createPropertyCommand("assignment", assignmentControl.getText().trim(), LABEL_DX, labelDy("assignment")),
            createSetPropertyCommand("comments", comments.getText().trim())
        });
        dispose();
    }

    @Override
    protected int getElementX() {
        return middle(element).x;
    }

    @Override
    protected int getElementY() {
        return middle(element).y;
    }

    /** Vertical offset of an edge label from the middle of its edge */
    static int labelDy(String name) {
        // The offset follows the label's place in LABELS, so the labels stack downward: select
        // -30, guard -15, synchronisation 0, assignment 15. name must be one of LABELS.
        int i= 0;
        while (!LABELS[i].equals(name))
            i++;
        return (i - 2)*LABEL_DY;
    }

    /** The middle of the edge's path through source, nails and target (if any) */
    static Point middle(Element element) {
        PolylineSegments segments= new PolylineSegments();
        Vector points= new Vector();
        segments.reset((Edge)element);
        while (segments.hasNext())
            points.add(segments.nextPoint());
        // With an odd count both indices name one point: source, one nail, target gives (3-1)/2 =
        // 1 and 3/2 = 1, the nail. With source and target only they are 0 and 1, giving the
        // midpoint of the straight edge.
        Point2D a= (Point2D)points.get((points.size() - 1)/2);
        Point2D b= (Point2D)points.get(points.size()/2);
        // The int cast applies to the sum before the integer division, so x values 10.0 and 15.0
        // give 25/2 = 12.
        return new Point((int)(a.getX() + b.getX())/2, (int)(a.getY() + b.getY())/2);
    }
}
