package editor;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders the message column of the problem table; the tool tip shows a message cut short by the column. */
public final class ProblemMessageRenderer extends DefaultTableCellRenderer {
    public final Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
                                                          boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
        setToolTipText (value == null ? null : value.toString ());
        return this;
    }
}
