/*
 * Binds a jEdit text area to one named property of one element. Model changes reach the text
 * through propertyListener and updateText, and focus loss sends the text back through
 * updateElement as a SetPropertyCommand on document. errorListener watches the errors value stored
 * on that property object and has updateErrors reload it. ErrorHighlight, added to the painter,
 * draws and explains those SyntaxError ranges. updateText and updateErrors dereference element, so
 * they need element and propertyName set, while updateElement does nothing when element is null.
 */
package editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ToolTipManager;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.TextAreaPainter;

/** Text editor for one text property of an element; parse errors are underlined, with tool tips. */
public class TextEditorPane extends JEditTextArea {
    /** The document of the edited element; hides JEditTextArea's own text document. */
    public Document document;
    public Element element;
    public String propertyName;

    /**
     * Reacts only to the edited property of the edited element and ignores other property changes
     * in the document.
     */
    public EventListener propertyListener= new AbstractEventListener() {
            public void propertyChanged(Property property, String name, Object orig, Object next) {
                if (property.getParent()==element && name.equals(propertyName))
                    updateText();
            }
        };

    /**
     * The errors value lives on the property object, not on the element, so this matches an
     * "errors" change whose owner is the property named propertyName under element.
     */
    public EventListener errorListener= new AbstractEventListener() {
            public void propertyChanged(Property property, String name, Object orig, Object next) {
                Element owner= property.getParent();
                if (name.equals("errors") && owner instanceof Property && owner.getParent()==element
                    && ((Property)owner).getName().equals(propertyName))
                    updateErrors();
            }
        };

    /** Vector of SyntaxError, or null */
    private Vector errors;

    public TextEditorPane(TextAreaDefaults defaults) {
        super(defaults);
        // The highlight reads this pane's errors field on every paint, so swapping the field and
        // repainting is enough to update the underlines.
        getPainter().addCustomHighlight(new ErrorHighlight());
        // The painter asks the highlight for tool tips only once registered.
        ToolTipManager.sharedInstance().registerComponent(getPainter());
        addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent event) {
                    updateElement();
                }
            });
    }

    /**
     * A command is issued only when the text differs from the stored value; when the property is
     * unset, even empty text differs from null and is written.
     */
    public void updateElement() {
        if (element!=null) {
            String text= getText();
            if (!text.equals(element.getPropertyValue(propertyName)))
                document.execute(new SetPropertyCommand(element, propertyName, text));
        }
    }

    /** Unchanged text is not set again, so the caret stays. */
    public void updateText() {
        Object value= element.getPropertyValue(propertyName);
        // A null value shows as empty text.
        String text= value==null ? "" : value.toString();
        if (!text.equals(getText()))
            setText(text);
    }

    public void updateErrors() {
        // A null value means there are no errors, which turns the underlining off until errors
        // arrive again.
        errors= (Vector)element.getProperty(propertyName).getPropertyValue("errors");
        getPainter().repaint();
    }

    /** Underlines the errors in red; an empty range gets a short mark. */
    private class ErrorHighlight implements TextAreaPainter.Highlight {
        private TextAreaPainter.Highlight next;

        public void init(JEditTextArea textArea, TextAreaPainter.Highlight next) {
            this.next= next;
        }

        public void paintHighlight(Graphics g, int line, int y) {
            if (errors!=null) {
                int lineStart= getLineStartOffset(line);
                // The end offset of a line lies after its newline.
                int lineEnd= getLineEndOffset(line) - 1;
                // The underline sits one pixel below a full font height, measured from the top of
                // the line.
                int baseline= y + getPainter().getFontMetrics().getHeight() + 1;
                g.setColor(Color.red);
                for (int i=0; i<errors.size(); ++i) {
                    SyntaxError error= (SyntaxError)errors.get(i);
                    int start= Math.max(error.start, lineStart);
                    int end= Math.min(error.end, lineEnd);
                    if (start<end || start==error.start && start<=lineEnd) {
                        int x1= offsetToX(line, start - lineStart);
                        int x2= offsetToX(line, end - lineStart);
                        g.drawLine(x1, baseline, Math.max(x2, x1 + 4), baseline);
                    }
                }
            }
            // Passes on to the next highlight in the painter's chain, so other highlights still
            // draw.
            if (next!=null)
                next.paintHighlight(g, line, y);
        }

        public String getToolTipText(MouseEvent event) {
            // The range test is inclusive at both ends, so a zero-length error at 5 answers for
            // offset 5, and the first matching error wins over later ones.
            int offset= xyToOffset(event.getX(), event.getY());
            for (int i=0; errors!=null && i<errors.size(); ++i) {
                SyntaxError error= (SyntaxError)errors.get(i);
                if (error.start<=offset && offset<=error.end)
                    return error.message;
            }
            // With no match, the next highlight in the chain may supply a tip.
            return next==null ? null : next.getToolTipText(event);
        }
    }
}
