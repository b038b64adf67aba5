package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.CompoundCommand;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;
import com.talvitec.model.core2.SetPropertyWithPositionCommand;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import editor.EditorCancelAction;
import editor.EditorOkAction;
import editor.EditorWindowListener;

import org.swixml.SwingEngine;

/**
 * The base class for simple element editors
 */
public class EditorBase extends JDialog {
    protected Element element;
    protected JPanel editorPanel;
    JButton okTextButton;
    JButton cancelTextButton;

    /**
     * Prepare editor for the assigned element's fields 
     */
    public EditorBase(JFrame owner, Element element, String title, String filename) {
        // The dialog is modal, so the owner frame is blocked until close or cancel.
        super(owner, title, true);
        SwingEngine xmlLoader= new SwingEngine(this);
        try {		
            // The layout file must assign editorPanel and both buttons, because they are
            // dereferenced right after loading.
            xmlLoader.insert(filename, this);
        } catch(Exception e) {
            // Loader failures are rethrown unchecked, so a missing or broken layout aborts
            // construction.
            throw new RuntimeException(e);
        }
        this.element= element;
        //OK and the Cancel buttons.
        okTextButton.addActionListener(okAction);
        cancelTextButton.addActionListener(cancelAction);
        getRootPane().setDefaultButton(okTextButton);
        // Escape cancels from anywhere in the window, not only from the focused control.
        editorPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelAction);
        editorPanel.getActionMap().put(cancelAction, cancelAction);
        //Have window-manager close events call cancel    
        addWindowListener(new EditorWindowListener(this));
        // The window listener alone decides what closing does. The JDialog default would hide the
        // window without going through cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /** Close the editor. */
    public void close() {
        // This only disposes. Subclasses such as LocationEditor override it to apply the edits
        // first.
        dispose();
    }

    /** Get the document containing the edited element */
    protected final Document getDocument() {
        return element.getDocument();
    }

    /** Get the edited element's X-coordinate property */
    protected int getElementX() {
        return element.getX();
    }

    /** Get the edited element's Y-coordinate property */
    protected int getElementY() {
        return element.getY();
    }

    private Action okAction= new EditorOkAction(this, "ok");

    private Action cancelAction= new EditorCancelAction(this, "cancel");

    /** Get the text of a simple edited element property.
     * Empty string is used to replace null properties */
    protected final String getPropertyText(String property) {
        // The cast requires the value to be a String or null. Any other type throws
        // ClassCastException.
        String text= (String)element.getPropertyValue(property);
        if (text==null)
            return "";
        return text;
    }

    /**
     * Create a command to set a simple edited element property
     * @param name name of the property to edit
     * @param value new value to assign to the property
     * @return a command to execute to set the new value 
     */
    protected final Command createSetPropertyCommand(String name, Object value) {
        return new SetPropertyCommand(element, name, value);
    }

    /**
     * Create a command to edit a position-dependent element property, and
     * relieve the element of any previous syntax error information.
     * @param name name of the property to edit
     * @param text new value to assign to the property
     * @param dx relative offset to position the property
     * @param dy relative offset to position the property
     * @return a command to execute to set the new value 
     */
    protected final Command createPropertyCommand(String name, String text, int dx, int dy) {
        // An empty text is stored as null rather than as an empty string.
        if (text.length()==0)
            text= null;
        // The offset is relative to the element. An element at (100, 50) with dx -10 and dy -30
        // puts the label at (90, 20).
        int x= getElementX() + dx;
        int y= getElementY() + dy;
        Property property= element.getLocalProperty(name);
        // Without a local property there are no stored errors to reset. Otherwise the errors are
        // cleared in the same compound command as the new value.
        if (property==null)
            return new SetPropertyWithPositionCommand(element, name, text, x, y);
        else
            return new CompoundCommand(new Command[]{
                new SetPropertyCommand(property, "errors", null),
                new SetPropertyWithPositionCommand(element, name, text, x, y)
            });
    }

    /**
     * Enable the TAB key to be used while editing the text. 
     * After editing the text, use ctrl-TAB or shift-TAB to move to another editor.
     * @param textArea a JTextArea
     */
    protected static void configureTabKeys(JComponent textArea) {
        Set keys;
        // The set returned by getFocusTraversalKeys is unmodifiable, so it is copied before
        // editing.
        keys= new HashSet(textArea.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        // Ctrl+TAB is taken out of forward traversal so that the input map binding below receives
        // it.
        keys.remove(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK));
        textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, keys);
        keys= new HashSet(textArea.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
        // Shift+TAB moves focus backwards.
        keys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK));
        textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, keys);
        // Ctrl+TAB reaches this input map only because it was removed from the traversal keys
        // above.
        textArea.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_DOWN_MASK), "insert-tab");
    }

}
