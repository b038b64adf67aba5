package editor;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Asks for the file to export to, or (for the verifier) for any file to open. */
public class ExportFileChooser {
    private JFrame frame;
    private JFileChooser chooser= new JFileChooser();
    private File file;

    public ExportFileChooser(JFrame frame) {
        this.frame= frame;
    }

    /**
     * Offers files of one type in the dialogs that follow.
     * @param extension the type's extension, without the dot
     * @param description the type's name
     * @param only true to offer no "all files" choice beside the type
     */
    public final void setFileType(String extension, String description, boolean only) {
        chooser.resetChoosableFileFilters();
        chooser.setAcceptAllFileFilterUsed(!only);
        chooser.setFileFilter(new FileNameExtensionFilter(description + " (*." + extension + ")", extension));
    }

    /**
     * Shows a save dialog. The extension is appended to a chosen name that lacks it.
     * @return true when a file was chosen
     */
    public final boolean choose(String title, String extension) {
        chooser.setDialogTitle(title);
        if (chooser.showSaveDialog(frame)!=JFileChooser.APPROVE_OPTION) {
            return false;
        }
        file= chooser.getSelectedFile();
        if (!file.getName().endsWith("." + extension)) {
            file= new File(file.getPath() + "." + extension);
        }
        return true;
    }

    /**
     * Shows an open dialog for any file.
     * @return true when a file was chosen
     */
    public final boolean chooseFile(String title) {
        chooser.resetChoosableFileFilters();
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.setDialogTitle(title);
        if (chooser.showOpenDialog(frame)!=JFileChooser.APPROVE_OPTION) {
            return false;
        }
        file= chooser.getSelectedFile();
        return true;
    }

    /** @return the file chosen last */
    public final File getFile() {
        return file;
    }

    /** @return the path of the file chosen last */
    public final String getPath() {
        return file.getPath();
    }
}
