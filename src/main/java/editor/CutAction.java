/*
 * Cuts the selected text of an editor pane by forwarding to cut() on whichever of the two
 * supported component types the pane currently holds.
 */
package editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

final class CutAction extends AbstractAction
{
  private EditorPane editor;

  CutAction(EditorPane paramEditorPane)
  {
    editor = paramEditorPane;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    // A component of any other type makes the action do nothing.
    if ((editor.component instanceof JTextComponent))
    {
      ((JTextComponent)editor.component).cut();
    }
    else if ((editor.component instanceof JEditTextArea))
      ((JEditTextArea)editor.component).cut();
  }
}
