/*
 * When the verifier is ready, asks for a file and loads queries from it through a file: URL. On
 * any failure it empties the query list and shows the localized error with the exception message.
 */
package editor;

import com.talvitec.gui.Main;
import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;

public final class LoadQueriesAction extends AbstractAction
{
  private Verifier verifier;

  public LoadQueriesAction(Verifier paramVerifier)
  {
    super();
    verifier = paramVerifier;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    if (verifier.isReady()) {
      // When chooseFile returns false, nothing is loaded.
      if (Verifier.getFileChooser(verifier).chooseFile(Verifier.getMessages().getString("v_openQueries"))) {
        try {
          verifier.loadQueries(new URL("file:" + Verifier.getFileChooser(verifier).getPath()));
        }
        catch (Exception localException) {
          // Emptied because a failed read can stop after some queries were already added.
          Verifier.getQueryModel(verifier).removeAllElements();
          Main.infoError.showError(Verifier.getMessages().getString("v_errorLoadingQuery") + " " + localException.getMessage());
        }
      }
    }
  }
}
