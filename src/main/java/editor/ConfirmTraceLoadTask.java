/*
 * Re-enables the inspector, then asks with a yes/no dialog whether to replace the simulator trace.
 * On yes it loads the stored state vector from the stored index, selects the last trace state and
 * refreshes the simulator.
 */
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
    verification.inspector.setEnabled(true);
    // No or closing the dialog leaves the trace unchanged.
    int i = JOptionPane.showConfirmDialog(verification.inspector, Verification.getLoadWarning(), Verification.getMessages().getString("v_loadWarningTitle"), JOptionPane.YES_NO_OPTION);
    if (i == JOptionPane.YES_OPTION) {
      Simulator localSimulator = verification.simulator;
      localSimulator.trace.load(states, index);
      localSimulator.selectState(localSimulator.trace.getSize() - 1);
      localSimulator.refresh();
    }
  }
}
