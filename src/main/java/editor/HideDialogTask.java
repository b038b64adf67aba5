/*
 * Waits 100 ms and then hides the verification dialog, if one is still set.
 */
package editor;

import com.talvitec.gui.verifier.Verification;

public final class HideDialogTask
	implements Runnable
{
	private Verification verification;

	public HideDialogTask(Verification paramVerification)
	{
		verification = paramVerification;
	}

	public final void run() {
		try {
			// An interruption during the pause is rethrown as an unchecked exception.
			Thread.sleep(100L);
		} catch (Exception localException) {
			throw new RuntimeException(localException);
		}
		// The field is null once VerificationDialogAction has disposed the dialog and cleared it.
		if (verification.dialog != null)
			verification.dialog.setVisible(false);
	}
}
