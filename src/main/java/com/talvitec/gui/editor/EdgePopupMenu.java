package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.Action;

/** The popup menu of an edge: edit, delete and color */
public class EdgePopupMenu extends PopupMenuBase {
    public EdgePopupMenu(Element element, Action editAction, Action deleteAction) {
        super("xml/EdgePopupMenu.xml", element, editAction, deleteAction);
    }
}
