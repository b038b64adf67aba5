/*
 * Splits each line into tokens for the jEdit syntax text area. A static keyword map tags reserved
 * words, type names and the boolean literals. markTokensImpl scans the line once: it emits line
 * and block comments, digit-led words as literals and known words with their map ids, and gathers
 * all other text into plain tokens.
 */
package editor;

import javax.swing.text.Segment;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/** Colours the declaration language: keywords, types, comments and numbers. */
public final class ScriptTokenMarker extends TokenMarker {
    private static final KeywordMap keywords = new KeywordMap (false);
    static {
        add (new String[] { "if", "else", "for", "while", "do", "return", "break", "continue",
                            "switch", "case", "default", "system", "process", "state", "commit",
                            "urgent", "broadcast", "init", "trans", "select", "guard", "sync",
                            "assign", "typedef", "struct", "const", "meta", "forall", "exists",
                            "imply", "and", "or", "not" }, Token.KEYWORD1);
        add (new String[] { "int", "bool", "clock", "chan", "void", "scalar" }, Token.KEYWORD3);
        add (new String[] { "true", "false" }, Token.LITERAL2);
    }

    private static void add (String[] words, byte id) {
        for (String word : words) {
            keywords.add (word, id);
        }
    }

    /** Returns the token in force at the line end, so a slash-star comment goes on into the next lines. */
    protected final byte markTokensImpl (byte token, Segment line, int lineIndex) {
        char[] array = line.array;
        int end = line.offset + line.count;
        int start = line.offset;  // start of the text not yet given to a token
        int i = line.offset;
        // The text from start to i is still pending, and each emitted token covers from start to
        // its own end, so the token lengths add up to the line length.
        while (i < end) {
            char c = array[i];
            char next = i + 1 < end ? array[i + 1] : 0;
            if (token == Token.COMMENT1) {
                // Inside a block comment only the closing star-slash matters; the closing token
                // runs from where the comment began, or from the line start when the comment was
                // carried over, through the slash.
                if (c == '*' && next == '/') {
                    addToken (i + 2 - start, Token.COMMENT1);
                    token = Token.NULL;
                    start = i + 2;
                    i = start;
                } else {
                    i++;
                }
            } else if (c == '/' && next == '/') {
                plain (start, i);
                addToken (end - i, Token.COMMENT1);
                return Token.NULL;
            } else if (c == '/' && next == '*') {
                plain (start, i);
                token = Token.COMMENT1;
                start = i;
                i += 2;
            } else if (Character.isJavaIdentifierStart (c) || Character.isDigit (c)) {
                int j = i + 1;
                while (j < end && Character.isJavaIdentifierPart (array[j])) {
                    j++;
                }
                byte id = Character.isDigit (c) ? Token.LITERAL2 : keywords.lookup (line, i, j - i);
                if (id != Token.NULL) {
                    plain (start, i);
                    addToken (j - i, id);
                    start = j;
                }
                i = j;
            } else {
                i++;
            }
        }
        // Trailing text keeps the current state, so an open block comment is coloured to the end
        // of the line.
        if (start < end) {
            addToken (end - start, token);
        }
        return token;
    }

    /** Gives the text from start to i, if any, to a plain token. */
    private void plain (int start, int i) {
        if (i > start) {
            addToken (i - start, Token.NULL);
        }
    }
}
