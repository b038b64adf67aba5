package editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ToolTipManager;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.TextAreaPainter;

/**
 * Text editor for one text property (declarations, system) of an element. The owner attaches it
 * to the element by setting the fields and the listeners; the text goes back to the property in
 * updateElement, and the property's parse errors are underlined, with their messages as tool tips.
 */
public class TextEditorPane extends JEditTextArea {
    /** The document of the edited element; hides JEditTextArea's own text document. */
    public Document document;
    /** The element whose property is edited, or null */
    public Element element;
    public String propertyName;

    /** Listens to the property (on its prototype) and shows the new text of the edited element */
    public EventListener propertyListener= new AbstractEventListener() {
            public void propertyChanged(Property property, String name, Object orig, Object next) {
                if (property.getParent()==element && name.equals(propertyName))
                    updateText();
            }
        };

    /** Listens to the property's "errors" (on its prototype) and shows those of the edited element */
    public EventListener errorListener= new AbstractEventListener() {
            public void propertyChanged(Property property, String name, Object orig, Object next) {
                Element owner= property.getParent();
                if (name.equals("errors") && owner instanceof Property && owner.getParent()==element
                    && ((Property)owner).getName().equals(propertyName))
                    updateErrors();
            }
        };

    /** Vector of SyntaxError in the edited property, or null */
    private Vector errors;

    public TextEditorPane(TextAreaDefaults defaults) {
        super(defaults);
        getPainter().addCustomHighlight(new ErrorHighlight());
        // The painter asks the highlight for tool tips only once it is registered.
        ToolTipManager.sharedInstance().registerComponent(getPainter());
        // Leaving the editor, e.g. for the tree or another tab, writes the text back.
        addFocusListener(new FocusAdapter() {
                public void focusLost(FocusEvent event) {
                    updateElement();
                }
            });
    }

    /** Write the edited text back to the property, as a command, when it differs. */
    public void updateElement() {
        if (element!=null) {
            String text= getText();
            if (!text.equals(element.getPropertyValue(propertyName)))
                document.execute(new SetPropertyCommand(element, propertyName, text));
        }
    }

    /** Show the property's text. Unchanged text is not set again, so the caret stays. */
    public void updateText() {
        Object value= element.getPropertyValue(propertyName);
        String text= value==null ? "" : value.toString();
        if (!text.equals(getText()))
            setText(text);
    }

    /** Show the property's parse errors. */
    public void updateErrors() {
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
                FontMetrics metrics= getPainter().getFontMetrics();
                int baseline= y + metrics.getHeight() + 1;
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
            if (next!=null)
                next.paintHighlight(g, line, y);
        }

        public String getToolTipText(MouseEvent event) {
            int offset= xyToOffset(event.getX(), event.getY());
            for (int i=0; errors!=null && i<errors.size(); ++i) {
                SyntaxError error= (SyntaxError)errors.get(i);
                if (error.start<=offset && offset<=error.end)
                    return error.message;
            }
            return next==null ? null : next.getToolTipText(event);
        }
    }
}
