/*
 * Holds the verifier's Query objects, and the constructor starts it with one empty query. newQuery
 * and insertQuery create queries whose text and comment documents report edits to the verifier.
 * loadQueries replaces the whole list with queries parsed from a text file read as ISO-8859-1 and
 * returns how many it now holds. markUnknown resets one query's status and notifies the list so
 * that row is redrawn.
 */
package editor;

import com.talvitec.gui.verifier.Verifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.text.BadLocationException;

public final class QueryListModel extends DefaultListModel
{
  private Verifier verifier;

  public QueryListModel(Verifier paramVerifier)
  {
    verifier = paramVerifier;

    newQuery();
  }

  public final void markUnknown(int paramInt1, int paramInt2) {
    Query localQuery = (Query)elementAt(paramInt1);
    localQuery.status = 4;
    fireContentsChanged(this, paramInt1, paramInt1);
  }

  public final int loadQueries(URL paramURL) throws IOException
  {
    BufferedReader localBufferedReader = 
      new BufferedReader(
        new InputStreamReader(paramURL.openStream(), 
    "ISO-8859-1"));
    try
    {
      // Existing queries are dropped before reading. Loaded queries get no verifier document
      // listeners, unlike those from insertQuery; Verifier.loadQueries adds them.
      removeAllElements();

      String line;
      while ((line = localBufferedReader.readLine()) != null) {
        // Empty lines and lines starting with "//" are skipped, so "//NO_QUERY" works as a marker
        // only on the line right after a comment block.
        if (line.length() > 0
          && !line.startsWith("//")) {
          String comment = "";
          // A "/*" line opens a comment block that runs up to a "*/" line or the end of the file
          if (line.equals("/*")) {
            String block;
            if ((block = localBufferedReader.readLine()) != null && !block.equals("*/")) {
              for (String next = localBufferedReader.readLine(); 
                next != null && !next.equals("*/"); 
                next = localBufferedReader.readLine()) {
                block = block + '\n' + next;
              }
              // Before decoding, "\/" becomes "/" and "\\" becomes "\", e.g. "a\/b" gives "a/b".
              comment = Verifier.decodeComment(block.replaceAll("([^\\\\]?)\\\\/", "$1/").replaceAll("\\\\\\\\", "\\\\"));
            }
            // The line after the block is the query it belongs to.
            line = localBufferedReader.readLine();
          }
          StringBuffer localStringBuffer = new StringBuffer();

          // "//NO_QUERY" or the end of the file yields a query with empty text, so a comment can stand
          // alone.
          if (line != null && !line.equals("//NO_QUERY")) {
            // A trailing backslash continues the query on the next line, e.g. "a and \" followed
            // by "b" gives "a and ", a newline, then "b".
            while (line.endsWith("\\")) {
              localStringBuffer.append(line.substring(0, line.length() - 1)).append('\n');

              line = localBufferedReader.readLine();
            }
            localStringBuffer.append(line);
          }

          Query localQuery = new Query();
          try {
            localQuery.comments.remove(0, localQuery.comments.getLength());
            localQuery.comments.insertString(0, comment, localQuery.attributes);
          }
          catch (BadLocationException localBadLocationException) {
          }
          try {
            localQuery.text.remove(0, localQuery.text.getLength());
            localQuery.text.insertString(0, localStringBuffer.toString(), localQuery.attributes);
          } catch (BadLocationException localBadLocationException) {
          }
          addElement(localQuery);
        }
      }

      return size();
    }
    finally
    {
      localBufferedReader.close();
    }
  }

  public final Query newQuery() {
    return insertQuery(size());
  }

  public final Query insertQuery(int index) {
    Query localQuery = new Query();
    localQuery.text.addDocumentListener(verifier);
    localQuery.comments.addDocumentListener(verifier);
    insertElementAt(localQuery, index);
    return localQuery;
  }
}
