package editor;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/** Shows the text or the comment of one query in a row of the verifier's list. */
public final class QueryTextView extends JTextArea
{
  private Verifier verifier;
  private Font queryFont;
  private Font commentFont;

  public QueryTextView(Verifier paramVerifier)
  {
    verifier = paramVerifier;
    queryFont = getFont();
    commentFont = UIManager.getFont("Label.font");
    setEditable(false);
  }

  /** Query texts get the text area's font, comments the label font. */
  public final void setText(String paramString) {
    setFont(Verifier.isShowingQueries(verifier) ? queryFont : commentFont);
    super.setText(paramString);
  }
}
