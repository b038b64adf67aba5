/*
 * Asks the verifier to create a new query; all the work happens in Verifier.newQuery.
 */
package editor;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class NewQueryAction extends AbstractAction
{
  private Verifier verifier;

  public NewQueryAction(Verifier paramVerifier)
  {
    super();
    verifier = paramVerifier;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    verifier.newQuery();
  }
}
