package editor;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.gui.verifier.Verification;

import java.util.Vector;

import javax.swing.JOptionPane;

public final class ConfirmTraceLoadTask
  implements Runnable
{
  private Vector states;
  private int index;
  private Verification verification;

  public ConfirmTraceLoadTask(Verification paramVerification, Vector paramVector, int paramInt)
  {
    verification = paramVerification;
    states = paramVector;
    index = paramInt;
  }

  public final void run() {
    // Re-enabled first so the inspector can act as the parent of the confirmation dialog.
    verification.inspector.setEnabled(true);
    // Option type 0 is YES_NO_OPTION and result 0 is YES_OPTION; No or closing the dialog leaves
    // the trace unchanged.
    int i = JOptionPane.showConfirmDialog(verification.inspector, Verification.getLoadWarning(), Verification.getMessages().getString("v_loadWarningTitle"), 0);
    if (i == 0) {
      Simulator localSimulator = verification.simulator;
      Vector localVector = states;
      int j = index;
      Simulator localSimulator2 = localSimulator;
      localSimulator.trace.load(localVector, j);
      // After loading, the last state of the trace is selected before the simulator refreshes.
      localSimulator2.selectState(localSimulator2.trace.getSize() - 1);
      localSimulator2.refresh();
    }
  }
}
