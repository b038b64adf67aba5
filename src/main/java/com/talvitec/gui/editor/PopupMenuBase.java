/*
 * Popup menu for one element, built from an XML layout, whose colour submenu and checkbox items
 * are then set to match that element. Colour radio items driven by setColorAction are selected
 * when their action command decodes to the element's current colour. Checkbox items driven by
 * setPropertyAction show whether the element has the flag named in their action command.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import editor.SetColorAction;
import editor.SetDefaultColorAction;
import editor.SetPropertyAction;

import org.swixml.SwingEngine;

public class PopupMenuBase extends JPopupMenu {
    public Element element;
    public JMenuItem editItem;
    public JMenuItem deleteItem;
    public JMenu colorMenu;

    public PopupMenuBase(String filename, Element anElement, Action editAction, Action deleteAction) {
        element= anElement;
        // The edit and delete actions are stored before the layout is loaded. The three set
        // actions come from field initializers, which run before this constructor body, so all of
        // them exist while the layout is read and compared below.
        this.editAction= editAction;
        this.deleteAction= deleteAction;
        SwingEngine xmlLoader= new SwingEngine(this);
        try {		
            xmlLoader.insert(filename, this);
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
        if    (colorMenu!=null) {
            Color currentColor= element.getColor();
            Color defaultColor= element.getPrototype().getColor();
            try {
                // The first colour entry is drawn in the prototype's colour.
                colorMenu.getItem(0).setForeground(defaultColor);
                for (Component component : colorMenu.getMenuComponents()) {
                    if (((JMenuItem)component).getAction()==setColorAction) {
                        JRadioButtonMenuItem colorModel= (JRadioButtonMenuItem)component; 
                        // Any decode or cast failure in this loop is rethrown unchecked.
                        Color color= Color.decode(colorModel.getActionCommand());
                        if (color.equals(currentColor))
                            colorModel.setSelected(true);
                    }
                }
            } catch(Exception e) {
                throw new RuntimeException(e);
            }
        }
        for (Component component : getComponents()) {
            if (component instanceof JCheckBoxMenuItem) {
                JCheckBoxMenuItem propertyModel= (JCheckBoxMenuItem)component; 
                if (propertyModel.getAction()==setPropertyAction) {
                    // The flag name is the part of the action command before the first comma, so
                    // "urgent,x" reads the flag urgent.
                    String property= propertyModel.getActionCommand().split(",")[0];
                    propertyModel.setState(element.hasFlag(property));
                }
            }
        }
    }

    public Action editAction;
    public Action deleteAction;

    public AbstractAction setColorAction= new SetColorAction(this);

    public AbstractAction setDefaultColorAction= new SetDefaultColorAction(this);
    		
    public AbstractAction setPropertyAction= new SetPropertyAction(this);
    		
}
