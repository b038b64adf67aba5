package editor;

/** A problem in a text property: its character range and message. */
public class SyntaxError {
    public int start;
    public int end;
    public String message;

    public SyntaxError(int start, int end, String message) {
	this.start = start;
	this.end = end;
	this.message = message;
    }

    public String getMessage() {
	return message;
    }
}
