package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import javax.swing.JFrame;
import javax.swing.JTextField;

/** A small GUI dialog for editing one single-line property (a location's name) */
public class LineEditor extends EditorBase {
    private final String propertyName;
    /** Set by the layout loader in the base constructor: no initializer (see LocationEditor). */
    private JTextField textControl;

    public LineEditor(JFrame owner, Element element, String title, String propertyName) {
        super(owner, element, title, "xml/LineEditor.xml");
        this.propertyName= propertyName;
        textControl.setText(getPropertyText(propertyName));
        pack();
        setLocationRelativeTo(owner);
    }

    @Override
    public final void close() {
        getDocument().execute(createPropertyCommand(propertyName, textControl.getText().trim(), -10, -30));
        dispose();
    }
}
