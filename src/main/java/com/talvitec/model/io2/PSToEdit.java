package com.talvitec.model.io2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The export formats: EPS, plus those of pstoedit (when on the PATH), which converts the EPS. */
public class PSToEdit {
    private static final String PROGRAM= "pstoedit";
    /** A format line of pstoedit -help: name, extension, description */
    private static final Pattern FORMAT= Pattern.compile("^\t([^\t:]+):\t+\\.([^\t:]*):\t([^\t]*)");

    private Vector formats= new Vector();
    private HashMap extensions= new HashMap();
    private HashMap descriptions= new HashMap();

    public PSToEdit() throws IOException {
        add("eps", "eps", "Encapsulated PostScript");
        if (isInstalled()) {
            Process process= new ProcessBuilder(PROGRAM, "-help").redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (BufferedReader reader= new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line= reader.readLine(); line!=null; line= reader.readLine()) {
                    Matcher m= FORMAT.matcher(line);
                    if (m.find() && !formats.contains(m.group(1))) {
                        add(m.group(1), m.group(2), m.group(3).trim());
                    }
                }
            }
        }
    }

    private void add(String format, String extension, String description) {
        formats.add(format);
        extensions.put(format, extension);
        descriptions.put(format, description);
    }

    private static boolean isInstalled() {
        String path= System.getenv("PATH");
        if (path!=null) {
            for (String dir : path.split(File.pathSeparator)) {
                File program= new File(dir, PROGRAM);
                if (program.isFile() && program.canExecute()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when pstoedit is installed */
    public final boolean multipleFormats() {
        return formats.size()>1;
    }

    /** The format names, "eps" first */
    public final Vector getFormats() {
        return formats;
    }

    public final String formatToExtension(String format) {
        return (String) extensions.get(format);
    }

    public final String formatToDescription(String format) {
        return (String) descriptions.get(format);
    }

    /**
     * A stream for the EPS text: into the file for "eps", else on close() scaled through pstoedit
     * into it (close throws when pstoedit fails).
     */
    public final OutputStream getExportStream(String format, double scale, File file) throws IOException {
        if ("eps".equals(format)) {
            return new FileOutputStream(file);
        }
        return new ByteArrayOutputStream() {
            @Override
            public void close() throws IOException {
                String factor= Double.toString(scale);
                Process process= new ProcessBuilder(PROGRAM, "-q", "-f", format, "-xscale", factor, "-yscale", factor,
                    "-", file.getPath()).redirectErrorStream(true).start();
                OutputStream in= process.getOutputStream();
                writeTo(in);
                in.close();
                // The messages are read to the end so that pstoedit never blocks on a full pipe.
                String messages= new String(process.getInputStream().readAllBytes());
                try {
                    if (process.waitFor()!=0) {
                        throw new IOException(PROGRAM + " failed: " + messages.trim());
                    }
                } catch (InterruptedException e) {
                    throw new IOException(e.getMessage(), e);
                }
            }
        };
    }
}
