/*
 * Saves the queries; all the work is in Verifier.saveQueries.
 */
package editor;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SaveQueriesAction extends AbstractAction
{
  private Verifier verifier;

  public SaveQueriesAction(Verifier paramVerifier)
  {
    super();
    verifier = paramVerifier;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    verifier.saveQueries();
  }
}
