package com.talvitec.gui.editor;

import com.talvitec.gui.Main;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.SetPropertyCommand;

import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import editor.DomTextFieldActionListener;
import editor.DomTextFieldFocusListener;
import editor.DomTextFieldListener;
import editor.DomTextFieldMouseListener;
import editor.ShowErrorsListener;
import editor.SyntaxError;

/**
 * Text field bound to one string property of a model element. Edits go back to the model as
 * commands executed on the element's document.
 */
public class DomTextField extends JTextField {
    private Document document;
    private Element element;
    private String propertyName;
    private JPopupMenu errorMenu;
    private JMenuItem showErrorsItem;

    /**
     * One listener instance is shared across elements, so setElement can detach it from the old
     * property before attaching it to the new one.
     */
    private EventListener propertyListener= new DomTextFieldListener(this);

    public DomTextField() {
        addFocusListener(new DomTextFieldFocusListener(this));
        errorMenu= new JPopupMenu();
        showErrorsItem= new JMenuItem("Show error(s)");
        showErrorsItem.addActionListener(new ShowErrorsListener(this));
        errorMenu.add(showErrorsItem);
        addMouseListener(new DomTextFieldMouseListener(this));
        addActionListener(new DomTextFieldActionListener(this));
    }
    
    /**
     * Change the DomElement to be edited with this widget
     * @param document the document which manages the new element
     * @param element the element being edited
     * @param propertyName the element property whose text value is being edited
     */
    public void setElement(Document document, Element element, String propertyName) {
        // Pending text is flushed into the previous element first. Otherwise switching elements
        // would drop unsaved typing.
        updateElement();
        if (this.element!=null) {
            this.element.getProperty(this.propertyName).removeListener(propertyListener);
        }
        this.document= document;
        this.element= element;
        this.propertyName= propertyName;
        if (this.element!=null) {
            // A property that is not local is first created as an empty local one, so the listener
            // and later edits attach to this element's own property.
            if (!this.element.isPropertyLocal(this.propertyName)) 
                this.element.setProperty(this.propertyName, "");
            this.element.getProperty(this.propertyName).addListener(propertyListener);
            setText(this.element.getPropertyValue(this.propertyName).toString());
        }
    }
    
    public void updateElement() {
        if (element!=null) {
            String text= getText();
            // A command is issued only when the text differs, so losing focus or pressing Enter
            // without editing adds no command.
            if (!text.equals(element.getPropertyValue(propertyName)))
                document.execute(new SetPropertyCommand(element, propertyName, text));
        }
    }

    /**
     * Show the set of syntax errors in the current text property.
     */
    public static void showParseErrors(DomTextField domTextField) {
        // Errors are read from the "errors" entry of the property. This needs an element to be
        // set and that entry to hold a Vector of SyntaxError.
        Vector errors= getParseErrors(domTextField);
        StringBuffer message= new StringBuffer();
        message.append("ParseErrors:\n");
        for (int i=0; i<errors.size(); ++i) {
            SyntaxError error= (SyntaxError)errors.get(i);
            message.append(error.start + " - " + error.end+ ":   " + error.message+ "\n");
        }
        Main.showMessage(message.toString());
    }
    
    /**
     * The parse errors of the edited property, or null when it has none.
     */
    public static Vector getParseErrors(DomTextField domTextField) {
        return (Vector)domTextField.element.getProperty(domTextField.propertyName).getPropertyValue("errors");
    }

    /**
     * Access the "show error(s)" popup menu.
     */
    public static JPopupMenu getErrorMenu(DomTextField domTextField) {
        return domTextField.errorMenu;
    }
}
