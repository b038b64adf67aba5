/*
 * Holds one query as two plain-text documents, the query text and its comments, plus a status
 * code. The status starts at 4, which the list renderer draws with the unknown icon. The getters
 * read each document whole.
 */
package editor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;

public final class Query
{
  public PlainDocument text;
  public PlainDocument comments;
  AttributeSet attributes = new SimpleAttributeSet();
  public int status = 4;

  public Query()
  {
    text = new PlainDocument();
    comments = new PlainDocument();
  }

  public final String getText() {
    try {
      return text.getText(0, text.getLength());
    } catch (BadLocationException localBadLocationException) {
    }
    // null is returned only when reading the whole document fails.
    return null;
  }

  public final String getComments() {
    try {
      return comments.getText(0, comments.getLength());
    } catch (BadLocationException localBadLocationException) {
    }
    return null;
  }

  /**
   * Joins the query text lines with single spaces after trimming each, e.g. "a \n  b\nc" gives "a
   * b c".
   */
  public final String getJoinedText() {
    String str = getText();
    StringBuffer localStringBuffer = new StringBuffer();
    int i = 0;
    // Each pass appends the trimmed line that ends before the newline at j, plus a space. The text
    // after the last newline, or all of it when there is none, is appended after the loop without
    // a trailing space.
    for (int j = str.indexOf('\n'); j >= 0; j = str.indexOf('\n', i)) {
      localStringBuffer.append(str.substring(i, j).trim()).append(' ');
      i = j + 1;
    }
    localStringBuffer.append(str.substring(i).trim());
    return localStringBuffer.toString();
  }
}
