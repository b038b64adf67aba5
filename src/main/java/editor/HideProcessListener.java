/*
 * Hides one process's display panel in the simulator, found by the process name of the owning
 * ProcessPanel, then revalidates and repaints the main area.
 */
package editor;

import com.talvitec.gui.simulator.Simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideProcessListener
	implements ActionListener
{
	private ProcessPanel panel;

	HideProcessListener(ProcessPanel paramProcessPanel)
	{
		panel = paramProcessPanel;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		Simulator localSimulator = panel.simulator;
		int i;
		// A negative index means the system has no process by that name, so nothing changes.
		if ((i = localSimulator.getSystem().getProcessIndex(panel.processName)) >= 0) {
			localSimulator.processDisplayPanel[i].setVisible(false);
			localSimulator.mainArea.revalidate();
			localSimulator.mainArea.repaint();
		}
	}
}
