package editor;

import com.talvitec.gui.editor.DomTextField;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.swixml.SwingTagLibrary;

import org.syntax.jedit.JEditTextArea;

/** A pane of the editor that remembers its last focused text component, for the cut action. */
public class EditorPane extends JPanel {
    static {
        // The layouts of the editor panes use the <DomTextField> tag.
        SwingTagLibrary.getInstance().registerTag("DomTextField", DomTextField.class);
    }

    /** The JTextComponent or JEditTextArea of this pane last focused, or null */
    Component component;

    public Action cutAction= new CutAction(this);

    public EditorPane() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("focusOwner",
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    focusChanged((Component)event.getNewValue());
                }
            });
    }

    private void focusChanged(Component focused) {
        if (focused==null || !SwingUtilities.isDescendingFrom(focused, this))
            return;
        Component area= SwingUtilities.getAncestorOfClass(JEditTextArea.class, focused);
        if (focused instanceof JTextComponent || focused instanceof JEditTextArea)
            component= focused;
        else if (area!=null)
            component= area;
    }
}
