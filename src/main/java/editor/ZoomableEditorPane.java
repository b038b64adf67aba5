/*
 * Gives zoomable panes three ready Swing actions that call the abstract zoomIn, zoomOut and
 * zoomToFit. Subclasses supply these together with setZoom and the two control callbacks. Enabling
 * is split: setZoomEnabled switches zoom in and out together, while zoom to fit is switched alone
 * by setZoomToFitEnabled.
 */
package editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/** An editor pane showing a diagram that can be zoomed. */
public abstract class ZoomableEditorPane extends EditorPane {
    public Action zoomInAction= new AbstractAction("Zoom In") {
            public void actionPerformed(ActionEvent event) {
                zoomIn();
            }
        };
    public Action zoomOutAction= new AbstractAction("Zoom Out") {
            public void actionPerformed(ActionEvent event) {
                zoomOut();
            }
        };
    public Action zoomToFitAction= new AbstractAction("Zoom to Fit") {
            public void actionPerformed(ActionEvent event) {
                zoomToFit();
            }
        };

    public abstract void setZoom(double zoom);

    public abstract void zoomToFit();

    public abstract void zoomIn();

    public abstract void zoomOut();

    public abstract void onControlChanged();

    public abstract void onControlCleared();

    protected void setZoomEnabled(boolean enabled) {
        zoomInAction.setEnabled(enabled);
        zoomOutAction.setEnabled(enabled);
    }

    protected void setZoomToFitEnabled(boolean enabled) {
        zoomToFitAction.setEnabled(enabled);
    }
}
