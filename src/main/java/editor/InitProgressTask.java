/*
 * Sets the maximum of the verification progress bar and shows the localized trace-loading text in
 * its status label.
 */
package editor;

import com.talvitec.gui.verifier.Verification;

public final class InitProgressTask
	implements Runnable
{
	private int max;
	private Verification verification;

	public InitProgressTask(Verification paramVerification, int paramInt)
	{
		verification = paramVerification;
		max = paramInt;
	}

	public final void run() {
		Verification.getProgressBar(verification).setMaximum(max);
		Verification.getStatusLabel(verification).setText(Verification.getMessages().getString("v_loadingTrace"));
	}
}
