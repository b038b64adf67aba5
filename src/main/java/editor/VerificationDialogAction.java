package editor;

import com.talvitec.gui.verifier.Verification;
import com.talvitec.gui.verifier.Verifier;
import com.talvitec.model.core2.Document;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class VerificationDialogAction extends AbstractAction
{
  private Verifier verifier;

  public VerificationDialogAction(Verifier paramVerifier)
  {
    super();
    verifier = paramVerifier;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    // Verification gets a null document when the inspector has none.
    Object localObject = null;
    if (verifier.inspector.hasDocument())
      localObject = verifier.inspector.getDocument();
    Verification localVerification2 = 
      new Verification(verifier.inspector, verifier
      .getQueries(), (Document)localObject);
    verifier.inspector.setVerification(localVerification2);
    // Modal, so setVisible blocks until the dialog closes.
    localVerification2.dialog.setModal(true);
    localVerification2.dialog.setVisible(true);
    localVerification2.dialog.dispose();
    // Cleared so HideDialogTask skips a dialog that is already disposed.
    localVerification2.dialog = null;
  }
}
