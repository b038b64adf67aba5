/*
 * Modal dialog that edits one location element. The base constructor loads the layout from the XML
 * file, and this constructor then fills the name, invariant and comments text areas and the
 * initial, urgent and committed checkboxes from the element. Confirming through close writes every
 * field back to the element as one batch of commands given to the document, then disposes the
 * dialog.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Element;

import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import editor.CommitCheckboxListener;
import editor.UrgentCheckboxListener;

/** A small GUI dialog for editing locations */
public class LocationEditor extends EditorBase {
    private static ResourceBundle locale= ResourceBundle.getBundle("locale.Editor");
    private JTextField nameControl;
    private JTextArea invariantControl;
    private JCheckBox initialCheckbox;
    private JCheckBox urgentCheckbox;
    private JCheckBox commitCheckbox;
    private JTextArea comments;

    public LocationEditor(JFrame owner, Element element) {
        // The title comes from the key le_title in the locale.Editor bundle, which is loaded once
        // for the class.
        this(owner, element, locale.getString("le_title"));
    }
            
    private LocationEditor(JFrame owner, Element element, String title) {
        super(owner, element, title, "xml/LocationEditor.xml");
        // These controls are filled in by the layout that the superclass constructor loads, so
        // they can only be used after the super call. Plain TAB and shift-TAB then move focus, and
        // ctrl-TAB inserts a tab into the text.
        configureTabKeys(invariantControl);
        configureTabKeys(comments);
        nameControl.setText(getPropertyText("name"));
        invariantControl.setText(getPropertyText("invariant"));
        initialCheckbox.setSelected(element.hasFlag("init"));
        urgentCheckbox.setSelected(element.hasFlag("urgent"));
        commitCheckbox.setSelected(element.hasFlag("committed"));
        comments.setText(getPropertyText("comments"));
        urgentCheckbox.addItemListener(new UrgentCheckboxListener(this));
        commitCheckbox.addItemListener(new CommitCheckboxListener(this));
        pack();
        setLocationRelativeTo(owner);
    }
            
    /** Close the editor and implement the user's editing decisions. */
    @Override
    public final void close() {
        boolean tiga;
        tiga= System.getProperty("talvitec.tiga", "false").equals("true");
        // The name label is placed 10 left of and 30 above the element, and the invariant 10 left
        // and 15 below. Empty trimmed text for these two becomes null inside
        // createPropertyCommand, while the flags are stored as Boolean values and comments as
        // plain text.
        getDocument().execute(new Command[] {
            createPropertyCommand("name", nameControl.getText().trim(), -10, -30),
            createPropertyCommand("invariant", invariantControl.getText().trim(), -10, 15),
            createSetPropertyCommand("init", Boolean.valueOf(initialCheckbox.isSelected())),
            createSetPropertyCommand("urgent", Boolean.valueOf(urgentCheckbox.isSelected())),
            createSetPropertyCommand("committed", Boolean.valueOf(commitCheckbox.isSelected())),
            createSetPropertyCommand("comments", comments.getText().trim())
        });
        dispose();
    }

    public static JCheckBox getUrgentCheckbox(LocationEditor editor) {
        return editor.urgentCheckbox;
    }

    public static JCheckBox getCommitCheckbox(LocationEditor editor) {
        return editor.commitCheckbox;
    }
}
