/*
 * Carries one character for a query and, when run, passes the stored verification, query and
 * character to Verification.appendChar.
 */
package editor;

import com.talvitec.gui.verifier.Verification;

public final class AppendCharTask
  implements Runnable
{
  private Query query;
  private char ch;
  private Verification verification;

  public AppendCharTask(Verification paramVerification, Query paramQuery, char paramChar)
  {
    verification = paramVerification;
    query = paramQuery;
    ch = paramChar;
  }

  public final void run() {
    Verification.appendChar(verification, query, ch);
  }
}
