/*
 * Menu listener that zooms the given process panel in by one step.
 */
package editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ZoomInListener
  implements ActionListener
{
  private ProcessPanel panel;

  ZoomInListener(ProcessPanel paramProcessPanel)
  {
    panel = paramProcessPanel;
  }

  public final void actionPerformed(ActionEvent paramActionEvent) {
    panel.zoomIn();
  }
}
