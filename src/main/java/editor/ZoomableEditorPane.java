package editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An editor pane showing a diagram that can be zoomed. The zoom actions call the abstract zoom
 * methods; the layout binds them by name.
 */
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

    /** Set the scaling factor of the diagram (1.0 is the normal size). */
    public abstract void setZoom(double zoom);

    /** Zoom so that the whole diagram is visible. */
    public abstract void zoomToFit();

    public abstract void zoomIn();

    public abstract void zoomOut();

    /** Called when the diagram editor shows a (new) template. */
    public abstract void onControlChanged();

    /** Called when the diagram editor no longer shows a template. */
    public abstract void onControlCleared();

    /** Enable or disable zooming in and out. */
    protected void setZoomEnabled(boolean enabled) {
        zoomInAction.setEnabled(enabled);
        zoomOutAction.setEnabled(enabled);
    }

    /** Enable or disable zooming to fit. */
    protected void setZoomToFitEnabled(boolean enabled) {
        zoomToFitAction.setEnabled(enabled);
    }
}
