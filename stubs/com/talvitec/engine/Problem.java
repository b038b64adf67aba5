// Stand-in for the verification engine, a separate server program that is not rebuilt here.
package com.talvitec.engine;

/** A compile problem: the path of the property and its span (1-based; the last position is just after it). */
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

    public String getType() {
        return "error";
    }
}
