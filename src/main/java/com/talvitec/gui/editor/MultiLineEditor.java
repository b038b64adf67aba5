package com.talvitec.gui.editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;

import javax.swing.JFrame;
import javax.swing.JTextArea;

/** A small GUI dialog for editing one multi-line property of a location or an edge */
public class MultiLineEditor extends EditorBase {
    private final String propertyName;
    /** Set by the layout loader in the base constructor: no initializer (see LocationEditor). */
    private JTextArea textControl;

    public MultiLineEditor(JFrame owner, Element element, String title, String propertyName) {
        super(owner, element, title, "xml/MultiLineEditor.xml");
        this.propertyName= propertyName;
        configureTabKeys(textControl);
        textControl.setText(getPropertyText(propertyName));
        pack();
        setLocationRelativeTo(owner);
    }

    /** The label goes where LocationEditor or EdgeEditor puts it */
    @Override
    public final void close() {
        String text= textControl.getText().trim();
        if (element instanceof Edge)
            getDocument().execute(createPropertyCommand(propertyName, text, EdgeEditor.LABEL_DX, EdgeEditor.labelDy(propertyName)));
        else
            getDocument().execute(createPropertyCommand(propertyName, text, -10, 15));
        dispose();
    }

    @Override
    protected int getElementX() {
        return element instanceof Edge ? EdgeEditor.middle(element).x : super.getElementX();
    }

    @Override
    protected int getElementY() {
        return element instanceof Edge ? EdgeEditor.middle(element).y : super.getElementY();
    }
}
