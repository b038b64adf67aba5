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

/**
 * Asks for the export format, the scale and black and white. The last answers are kept as the
 * defaults of the next question.
 */
public class ExportOptions {
    private JFrame frame;
    private String format= "eps";

    /** The scale chosen last */
    public double scale= 1.0;
    /** True when black and white was chosen last */
    public boolean monochrome= !Main.exportColors;

    public ExportOptions(JFrame frame) {
        this.frame= frame;
    }

    /**
     * Shows a modal dialog with the formats of the converter.
     * @return the chosen format, or null when the dialog was cancelled
     */
    public String chooseFormat(String title, PSToEdit psToEdit) {
        Vector formats= psToEdit.getFormats();
        Vector items= new Vector();
        for (int i= 0; i<formats.size(); i++) {
            String name= (String) formats.get(i);
            items.add(name + " - " + psToEdit.formatToDescription(name));
        }
        JComboBox formatBox= new JComboBox(items);
        formatBox.setSelectedIndex(Math.max(formats.indexOf(format), 0));
        JSpinner scaleSpinner= new JSpinner(new SpinnerNumberModel(scale, 0.01, 100.0, 0.1));
        JCheckBox monochromeBox= new JCheckBox("Black and white", monochrome);
        // Long descriptions are cut so that the dialog stays small.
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
        if (JOptionPane.showConfirmDialog(frame, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE)!=JOptionPane.OK_OPTION) {
            return null;
        }
        format= (String) formats.get(formatBox.getSelectedIndex());
        scale= ((Number) scaleSpinner.getValue()).doubleValue();
        monochrome= monochromeBox.isSelected();
        return format;
    }
}
