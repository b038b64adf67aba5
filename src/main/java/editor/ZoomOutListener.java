/*
 * Menu listener that zooms the given process panel out by one step.
 */
package editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomOutListener
  implements ActionListener
{
  private ProcessPanel panel;

  ZoomOutListener(ProcessPanel paramProcessPanel)
  {
    panel = paramProcessPanel;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    panel.zoomOut();
  }
}
