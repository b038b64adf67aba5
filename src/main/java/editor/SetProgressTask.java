/*
 * When run, stores a progress value in the verification through Verification.setProgress.
 */
package editor;

import com.talvitec.gui.verifier.Verification;

public final class SetProgressTask
  implements Runnable
{
  private int progress;
  private Verification verification;

  public SetProgressTask(Verification paramVerification, int paramInt)
  {
    verification = paramVerification;
    progress = paramInt;
  }

  public final void run() {
    Verification.setProgress(verification, progress);
  }
}
