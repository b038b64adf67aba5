/*
 * A table cell renderer that lets DefaultTableCellRenderer set up the text and colours, then adds
 * the value's string as the tool tip.
 */
package editor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders a problem message, with the whole message as tool tip. */
public final class ProblemMessageRenderer extends DefaultTableCellRenderer {
    public final Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
                                                          boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
        // A null value clears the tip, so a tip from an earlier cell does not stay on this shared
        // component.
        setToolTipText (value == null ? null : value.toString ());
        return this;
    }
}
