package editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders the type column of the problem table: errors in red. */
public final class ProblemTypeRenderer extends DefaultTableCellRenderer {
    public final Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected,
                                                          boolean hasFocus, int row, int column) {
        // The renderer is shared by all cells, so the colour is reset for each.
        setForeground (null);
        super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
        if ("error".equals (value)) {
            setForeground (Color.red);
        }
        return this;
    }
}
