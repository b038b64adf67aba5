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

/**
 * The export formats: Encapsulated PostScript, plus the formats of the program pstoedit when it
 * is on the PATH, into which the PostScript is then converted.
 */
public class PSToEdit {
    private static final String PROGRAM= "pstoedit";
    /** A format line of <code>pstoedit -help</code>: tab, name, colon, tabs, .extension, colon, tab, description */
    private static final Pattern FORMAT= Pattern.compile("^\t([^\t:]+):\t+\\.([^\t:]*):\t([^\t]*)");

    /** The format names, "eps" first */
    private Vector formats= new Vector();
    private HashMap extensions= new HashMap();
    private HashMap descriptions= new HashMap();

    /** Lists "eps" and, when pstoedit is installed, the formats it reports. */
    public PSToEdit() throws IOException {
        add("eps", "eps", "Encapsulated PostScript");
        if (isInstalled()) {
            Process process= new ProcessBuilder(PROGRAM, "-help").redirectErrorStream(true).start();
            process.getOutputStream().close();
            BufferedReader reader= new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                for (String line= reader.readLine(); line!=null; line= reader.readLine()) {
                    Matcher m= FORMAT.matcher(line);
                    if (m.find() && !formats.contains(m.group(1))) {
                        add(m.group(1), m.group(2), m.group(3).trim());
                    }
                }
            } finally {
                reader.close();
            }
        }
    }

    private void add(String format, String extension, String description) {
        formats.add(format);
        extensions.put(format, extension);
        descriptions.put(format, description);
    }

    /** @return true when pstoedit is an executable file in one of the PATH's directories */
    private static boolean isInstalled() {
        String path= System.getenv("PATH");
        if (path!=null) {
            String[] dirs= path.split(File.pathSeparator);
            for (int i= 0; i<dirs.length; i++) {
                File program= new File(dirs[i], PROGRAM);
                if (program.isFile() && program.canExecute()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** @return true when there are formats besides EPS, i.e. when pstoedit is installed */
    public final boolean multipleFormats() {
        return formats.size()>1;
    }

    /** @return the format names, "eps" first */
    public final Vector getFormats() {
        return formats;
    }

    /** @return the file extension of the format, without the dot */
    public final String formatToExtension(String format) {
        return (String) extensions.get(format);
    }

    public final String formatToDescription(String format) {
        return (String) descriptions.get(format);
    }

    /**
     * @param format "eps", or a format of pstoedit
     * @param scale the scale factor of the conversion; EPS is written unscaled
     * @param file the file to write
     * @return a stream for the EPS text. For another format the file is written when the stream
     * is closed, by piping the text through pstoedit; close() throws when pstoedit fails.
     */
    public final OutputStream getExportStream(String format, double scale, File file) throws IOException {
        if ("eps".equals(format)) {
            return new FileOutputStream(file);
        }
        return new ConversionStream(format, scale, file);
    }

    /** Collects the EPS text and converts it when closed. */
    private static class ConversionStream extends ByteArrayOutputStream {
        private String format;
        private double scale;
        private File file;

        ConversionStream(String format, double scale, File file) {
            this.format= format;
            this.scale= scale;
            this.file= file;
        }

        @Override
        public void close() throws IOException {
            String factor= Double.toString(scale);
            Process process= new ProcessBuilder(PROGRAM, "-q", "-f", format, "-xscale", factor, "-yscale", factor,
                "-", file.getPath()).redirectErrorStream(true).start();
            OutputStream in= process.getOutputStream();
            writeTo(in);
            in.close();
            // The messages are read to the end so that pstoedit never blocks on a full pipe.
            ByteArrayOutputStream messages= new ByteArrayOutputStream();
            process.getInputStream().transferTo(messages);
            try {
                if (process.waitFor()!=0) {
                    throw new IOException(PROGRAM + " failed: " + messages.toString().trim());
                }
            } catch (InterruptedException e) {
                throw new IOException(e.getMessage(), e);
            }
        }
    }
}
