/*
 * Removes the selected query and selects the row that took its place, or the new last row. When
 * the list becomes empty, both editing areas are disabled and given the verifier's empty document.
 */
package editor;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RemoveQueryAction extends AbstractAction
{
  private Verifier verifier;

  public RemoveQueryAction(Verifier paramVerifier)
  {
    super();
    verifier = paramVerifier;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    try {
      int i = Verifier.getQueryList(verifier).getSelectedIndex();
      Verifier.getQueryModel(verifier).removeElementAt(i);

      // Removing the last row, e.g. index 2 of 3, leaves size 2, so the selection steps back to 1.
      if (i == Verifier.getQueryModel(verifier).size()) {
        i--;
      }
      if (i < 0) {
        Verifier.getQueryArea(verifier).setEnabled(false);
        Verifier.getQueryArea(verifier).setDocument(Verifier.getEmptyDocument(verifier));
        Verifier.getCommentArea(verifier).setEnabled(false);
        Verifier.getCommentArea(verifier).setDocument(Verifier.getEmptyDocument(verifier));
      }
	  // With no selection, removeElementAt(-1) throws, and the catch makes the whole action do
	  // nothing.
	  Verifier.getQueryList(verifier).setSelectedIndex(i);
    } catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException) {
    }
  }
}
