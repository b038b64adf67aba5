/*
 * Shows a dialog asking for an export format, a scale and a black-and-white choice, and keeps the
 * answers in fields so the next call starts from them. chooseFormat writes format, scale and
 * monochrome only on OK; callers read scale and monochrome after it returns a non-null format.
 */
package com.talvitec.gui;

import com.talvitec.model.io2.PSToEdit;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** Asks for the export format, scale and black and white, the last answers as defaults. */
public class ExportOptions {
    private JFrame frame;
    private String format= "eps";

    public double scale= 1.0;
    /**
     * Read once, when the options object is built, so later changes to Main.exportColors do not
     * reach it.
     */
    public boolean monochrome= !Main.exportColors;

    public ExportOptions(JFrame frame) {
        this.frame= frame;
    }

    /** Returns the chosen format, null when cancelled. */
    public String chooseFormat(String title, PSToEdit psToEdit) {
        Vector formats= psToEdit.getFormats();
        Vector items= new Vector();
        for (Object name : formats) {
            items.add(name + " - " + psToEdit.formatToDescription((String) name));
        }
        JComboBox formatBox= new JComboBox(items);
        // indexOf gives -1 when the remembered format is not offered, and max turns that into the
        // first entry.
        formatBox.setSelectedIndex(Math.max(formats.indexOf(format), 0));
        JSpinner scaleSpinner= new JSpinner(new SpinnerNumberModel(scale, 0.01, 100.0, 0.1));
        JCheckBox monochromeBox= new JCheckBox("Black and white", monochrome);
        // Keeps long descriptions from widening the dialog.
        formatBox.setPrototypeDisplayValue("ps - Simplified PostScript with curves");
        JPanel labels= new JPanel(new GridLayout(0, 1, 4, 4));
        labels.add(new JLabel("Format:"));
        labels.add(new JLabel("Scale:"));
        labels.add(new JLabel(""));
        JPanel fields= new JPanel(new GridLayout(0, 1, 4, 4));
        fields.add(formatBox);
        fields.add(scaleSpinner);
        fields.add(monochromeBox);
        JPanel panel= new JPanel(new BorderLayout(8, 0));
        panel.add(labels, BorderLayout.WEST);
        panel.add(fields, BorderLayout.CENTER);
        // Cancel and closing the dialog both give something other than OK_OPTION, so the earlier
        // answers stay as they were.
        if (JOptionPane.showConfirmDialog(frame, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE)!=JOptionPane.OK_OPTION) {
            return null;
        }
        // The combo items were built in the same order as formats, so the selected index maps back
        // to the bare format name without its description.
        format= (String) formats.get(formatBox.getSelectedIndex());
        scale= ((Number) scaleSpinner.getValue()).doubleValue();
        monochrome= monochromeBox.isSelected();
        return format;
    }
}
