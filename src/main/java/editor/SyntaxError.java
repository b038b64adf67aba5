package editor;

/**
 * A problem found in a text property: the range of characters it covers and its message. A
 * Vector of them is kept in the property's "errors".
 */
public class SyntaxError {
    /* First character of the range. */
    public int start;
    /* End of the range. */
    public int end;
    /* The text shown to the user. */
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
