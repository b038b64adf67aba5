// Stand-in for the real verification engine, a separate server program that is not rebuilt here.
package com.talvitec.engine;

/**
 * A problem found while compiling a document: the path of the element or property concerned and
 * the span (1-based lines and columns; the last position is the one just after the span).
 */
public class Problem {
    private String path;
    private int firstLine;
    private int firstColumn;
    private int lastLine;
    private int lastColumn;
    private String message;

    public Problem(String path, int firstLine, int firstColumn, int lastLine, int lastColumn, String message) {
        this.path= path;
        this.firstLine= firstLine;
        this.firstColumn= firstColumn;
        this.lastLine= lastLine;
        this.lastColumn= lastColumn;
        this.message= message;
    }

    public String getPath() {
        return path;
    }

    public int getFirstLine() {
        return firstLine;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastLine() {
        return lastLine;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public String getMessage() {
        return message;
    }

    /** The kind shown in the problem table; the stand-in only reports errors. */
    public String getType() {
        return "error";
    }
}
