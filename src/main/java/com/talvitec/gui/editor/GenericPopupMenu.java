package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.Action;
import javax.swing.JMenuItem;

/** The popup menu of a label or a nail: its title, edit and delete */
public class GenericPopupMenu extends PopupMenuBase {
    /** Set by the layout loader in the base constructor: no initializer (see LocationEditor). */
    private JMenuItem titleItem;

    public GenericPopupMenu(Element element, String label, Action editAction, Action deleteAction) {
        super("xml/GenericPopupMenu.xml", element, editAction, deleteAction);
        titleItem.setText(label);
    }
}
