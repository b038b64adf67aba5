/*
 * Lets the user pick an .eps file, then writes the process panel's template to it by having the
 * template accept a PSWriter visitor over a file stream. The stream is closed in a finally block,
 * and any exception, including a failed open, is shown through Main.infoError instead of being
 * thrown.
 */
package editor;

import com.talvitec.gui.Main;
import com.talvitec.model.io2.PSWriter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Exports the panel's template to an EPS file. */
final class ExportProcessListener
	implements ActionListener
{
	private ProcessPanel panel;

	ExportProcessListener(ProcessPanel paramProcessPanel)
	{
		panel = paramProcessPanel;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		// The dialog is parented to the panel's enclosing frame; when there is none, the cast of
		// null gives a dialog with no owner.
		ExportFileChooser chooser = new ExportFileChooser((JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, panel));
		// Passing true for only removes the "all files" filter, so just .eps files are offered.
		chooser.setFileType("eps", "Encapsulated PostScript", true);
		try {
			// choose appends the extension when it is missing, e.g. "net" becomes "net.eps".
			if (chooser.choose("Export Process " + panel.processName, "eps")) {
				OutputStream os = new FileOutputStream(chooser.getFile());
				try {
					PSWriter ps = new PSWriter(os, panel.processName, Main.exportColors, Main.getPostScriptOptions());
					panel.template.accept(ps);
				} finally {
					os.close();
				}
			}
		} catch (Exception e) {
			Main.infoError.showError("Error Saving Process as Postscript: " + e.getMessage());
		}
	}
}
