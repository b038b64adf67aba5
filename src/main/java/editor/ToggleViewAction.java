/*
 * Switches the query list between showing query text and showing comments. It also updates the
 * toggle button's label and tooltip, and repaints the list so the renderer redraws every row in
 * the new mode.
 */
package editor;

import com.talvitec.gui.verifier.Verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class ToggleViewAction extends AbstractAction
{
  private Verifier verifier;

  public ToggleViewAction(Verifier paramVerifier)
  {
    super();
    verifier = paramVerifier;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    Verifier.setShowingQueries(verifier, !Verifier.isShowingQueries(verifier));

    Verifier.getToggleButton(verifier).setText(Verifier.isShowingQueries(verifier) ?
      Verifier.getMessages().getString("v_toggleComments") : 
      Verifier.getMessages().getString("v_toggleQueries"));

    Verifier.getToggleButton(verifier).setToolTipText(Verifier.isShowingQueries(verifier) ?
      Verifier.getMessages().getString("v_toggleComments_tt") : 
      Verifier.getMessages().getString("v_toggleQueries_tt"));

    // The list model is unchanged, so only a repaint is needed for the rows to be rendered again.
    Verifier.getQueryList(verifier).repaint();
  }
}
