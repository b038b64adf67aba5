/*
 * Opens a modal verification dialog for the verifier's queries and the inspector's document, if it
 * has one. The call blocks until the dialog closes; the dialog is then disposed and the field
 * cleared.
 */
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
    Document localDocument = null;
    if (verifier.inspector.hasDocument())
      localDocument = verifier.inspector.getDocument();
    Verification localVerification = 
      new Verification(verifier.inspector, verifier
      .getQueries(), localDocument);
    verifier.inspector.setVerification(localVerification);
    localVerification.dialog.setModal(true);
    localVerification.dialog.setVisible(true);
    localVerification.dialog.dispose();
    // With the field null, HideDialogTask finds no dialog left to hide.
    localVerification.dialog = null;
  }
}
