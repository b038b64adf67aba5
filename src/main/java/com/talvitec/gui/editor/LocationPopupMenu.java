package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.Action;

/** The popup menu of a location: edit, delete, color, and the urgent and committed flags */
public class LocationPopupMenu extends PopupMenuBase {
    public LocationPopupMenu(Element element, Action editAction, Action deleteAction) {
        super("xml/LocationPopupMenu.xml", element, editAction, deleteAction);
    }
}
