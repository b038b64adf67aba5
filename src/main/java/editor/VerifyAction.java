/*
 * Starts verification of the queries, but only when the verifier reports it is ready.
 */
package editor;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class VerifyAction extends AbstractAction
{
  private Verifier verifier;

  public VerifyAction(Verifier paramVerifier)
  {
    super();
    verifier = paramVerifier;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    if (verifier.isReady()) {
      verifier.verify();
    }
  }
}
