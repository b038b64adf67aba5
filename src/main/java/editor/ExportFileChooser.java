package editor;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileNameExtensionFilter;

/** Asks for the file to export to, or for any file to open. */
public class ExportFileChooser {
    private JFrame frame;
    private JFileChooser chooser= new JFileChooser();
    private File file;

    public ExportFileChooser(JFrame frame) {
        this.frame= frame;
    }

    /** Offers files of one type; only: without "all files". */
    public final void setFileType(String extension, String description, boolean only) {
        chooser.resetChoosableFileFilters();
        chooser.setAcceptAllFileFilterUsed(!only);
        chooser.setFileFilter(new FileNameExtensionFilter(description + " (*." + extension + ")", extension));
    }

    /** A save dialog, adding the extension to the name if needed; true when a file was chosen. */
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

    /** An open dialog for any file. */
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

    public final File getFile() {
        return file;
    }

    public final String getPath() {
        return file.getPath();
    }
}
