package editor;

import com.talvitec.engine.Problem;
import com.talvitec.model.core2.Document;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** The problems the engine reported: one row per problem, with its type and its message. */
public final class ProblemTableModel extends AbstractTableModel {
    private static final String[] columns = { "Type", "Message" };

    private Vector problems = new Vector();

    /** Show a new list (Vector of Problem); document is not used. */
    public final void setProblems (Vector problemList, Document document) {
        problems = new Vector (problemList);
        fireTableDataChanged ();
    }

    public final int getRowCount () {
        return problems.size ();
    }

    public final int getColumnCount () {
        return columns.length;
    }

    public final String getColumnName (int column) {
        return columns[column];
    }

    public final Object getValueAt (int row, int column) {
        Problem problem = (Problem) problems.get (row);
        return column == 0 ? problem.getType () : problem.getMessage ();
    }
}
