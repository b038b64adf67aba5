/*
 * Copies the verification's current progress value into its progress bar each time it receives an
 * action event.
 */
package editor;

import com.talvitec.gui.verifier.Verification;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ProgressValueListener
  implements ActionListener
{
  private Verification verification;

  public ProgressValueListener(Verification paramVerification)
  {
    verification = paramVerification;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    Verification.getProgressBar(verification).setValue(Verification.getProgress(verification));
  }
}
