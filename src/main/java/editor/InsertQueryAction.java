/*
 * Adds a query at the end when nothing is selected, or at the selected index otherwise. It then
 * selects and scrolls to the new row and enables both editing areas.
 */
package editor;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class InsertQueryAction extends AbstractAction
{
  private Verifier verifier;

  public InsertQueryAction(Verifier paramVerifier)
  {
    super();
    verifier = paramVerifier;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    int i;
    // newQuery appends, so its index is looked up afterwards; insertQuery puts the new query at i,
    // pushing the old one down, so i already names the new row.
    if ((i = Verifier.getQueryList(verifier).getSelectedIndex()) == -1) {
      Query localQuery = Verifier.getQueryModel(verifier).newQuery();
      i = Verifier.getQueryModel(verifier).indexOf(localQuery);
    } else {
      Verifier.getQueryModel(verifier).insertQuery(i);
    }
    // Clearing first makes the selection change even when the row index is the same, so selection
    // listeners see the new row.
    Verifier.getQueryList(verifier).clearSelection();
    Verifier.getQueryList(verifier).setSelectedIndex(i);
    Verifier.getQueryList(verifier).ensureIndexIsVisible(i);
    Verifier.getQueryArea(verifier).setEnabled(true);
    Verifier.getCommentArea(verifier).setEnabled(true);
  }
}
