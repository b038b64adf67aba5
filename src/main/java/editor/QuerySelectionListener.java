/*
 * When the verifier's query list has a selected row, points the query and comment editing areas at
 * that query's own documents, so edits go straight into the Query.
 */
package editor;

import com.talvitec.gui.verifier.Verifier;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class QuerySelectionListener
  implements ListSelectionListener
{
  private Verifier verifier;

  public QuerySelectionListener(Verifier paramVerifier)
  {
    verifier = paramVerifier;
  }

  public final void valueChanged(ListSelectionEvent paramListSelectionEvent) {
    int i;
    // -1 means nothing is selected, and the areas keep their current documents.
    if ((i = Verifier.getQueryList(verifier).getSelectedIndex()) != -1) {
      Query localQuery = (Query)Verifier.getQueryModel(verifier).elementAt(i);
      Verifier.getQueryArea(verifier).setDocument(localQuery.text);
      Verifier.getCommentArea(verifier).setDocument(localQuery.comments);
    }
  }
}
