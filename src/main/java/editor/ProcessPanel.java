/*
 * Builds the panel for one simulated process: a title label above a white, padded, read-only
 * EditorCanvas. The canvas gets eight inspectors: six attribute rows (location name and invariant;
 * edge select, guard, assignment and synchronisation) and the edge and location inspectors fed by
 * inspectEdge and inspectLocation. The panel listens for mouse presses on the canvas and builds a
 * fresh popup for each matching press. Its items call back into this panel through the zoom, hide
 * and export listeners.
 */
package editor;

import com.talvitec.gui.simulator.Simulator;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Panel showing the graph of a single process with its name as a title.
 */
public final class ProcessPanel extends JPanel
  implements MouseListener {
  /**
   * A static bundle shared by all panels supplies the popup texts.
   */
  private static ResourceBundle messages =
    ResourceBundle.getBundle("locale.SystemInspector");
  /**
   * HideProcessListener reads this name to find the process index in the simulator.
   */
  String processName;
  public EditorCanvas graphView;
  public Template template;
  Translator translator;
  Simulator simulator;
  private LocationInspector locationInspector;
  private EdgeInspector edgeInspector;

  public ProcessPanel(Simulator paramSimulator,
    String paramString, Translator paramTranslator)
  {
    super(new BorderLayout());


    setBorder(new LineBorder(Color.black));
    simulator   = paramSimulator;
    processName = paramString;
    translator  = paramTranslator;
    locationInspector = new LocationInspector(10);
    edgeInspector     = new EdgeInspector(8);
    Inspector arrayOfInspector[] = {
      new AttributeRow(10, "#location", "name", translator),
      new AttributeRow(10, "#location", "invariant", translator),
      new AttributeRow(10, "#edge", "select", translator),
      new AttributeRow(10, "#edge", "guard", translator),
      new AttributeRow(10, "#edge", "assignment", translator),
      new AttributeRow(10, "#edge", "synchronisation", translator),
      edgeInspector, locationInspector
    };
    graphView = new EditorCanvas(arrayOfInspector);
    graphView.addMouseListener(this);
    graphView.setEditable(false);
    JPanel localJPanel = new JPanel();
    localJPanel.add(graphView);
    localJPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    localJPanel.setBackground(Color.white);
    JLabel localJLabel = new JLabel(processName);
    localJLabel.setBorder(new EmptyBorder(1, 3, 1, 3));
    localJLabel.setOpaque(true);
    // Alpha 230 makes the title bar slightly translucent.
    localJLabel.setBackground(new Color(230, 230, 230, 230));
    localJLabel.setForeground(new Color(49, 101, 255));
    localJLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
    add(localJLabel, "North");
    add(localJPanel, "Center");
  }

  public final void inspectLocation(Location paramLocation)
  {
    locationInspector.inspect(paramLocation);
  }

  public final void inspectEdge(Edge paramEdge) {
    edgeInspector.inspect(paramEdge);
  }

  public final void zoomIn() {
    // Each step multiplies by 1.2 with no upper limit, e.g. 1.0 becomes 1.2, then 1.44.
    setZoom(1.2D * graphView.zoom);
  }

  public final void zoomOut() {
    // Dividing by 1.2 is floored at 0.25: 0.3 gives 0.25, and 0.25 stays 0.25 instead of dropping
    // to about 0.208.
    setZoom(Math.max(graphView.zoom / 1.2D, 0.25D));
  }

  public final void setZoom(double paramDouble) {
    graphView.setZoom(paramDouble);
  }

  public final double getZoom() {
    return graphView.zoom;
  }

  public final Dimension getMinimumSize() {
    // Keeps the panel at least 160 by 120 pixels in layouts that honor minimum sizes.
    return new Dimension(160, 120);
  }

  /**
   * In getModifiers, ALT_MASK equals BUTTON2_MASK and META_MASK equals BUTTON3_MASK, so middle and
   * right presses open the popup too; a plain left press does nothing here.
   */
  public final void mousePressed(MouseEvent paramMouseEvent) {
    // Alt or meta click opens the popup menu of the process
    if ((paramMouseEvent.getModifiers() & (InputEvent.ALT_MASK | InputEvent.META_MASK)) != 0) {
      JPopupMenu localJPopupMenu = new JPopupMenu(messages.getString("si_popup_proc") + " " + processName);

      JMenuItem localJMenuItem = new JMenuItem(messages.getString("si_mb_view_zoom_zoomIn"));
      localJPopupMenu.add(localJMenuItem);
      localJMenuItem.addActionListener(new ZoomInListener(this));

      localJMenuItem = new JMenuItem(messages.getString("si_mb_view_zoom_zoomOut"));
      localJPopupMenu.add(localJMenuItem);
      localJMenuItem.addActionListener(new ZoomOutListener(this));

	  localJPopupMenu.addSeparator();

	  localJMenuItem = new JMenuItem(messages.getString("si_popup_hide"));
	  localJPopupMenu.add(localJMenuItem);
	  localJMenuItem.addActionListener(new HideProcessListener(this));

      localJPopupMenu.addSeparator();

      localJMenuItem = new JMenuItem(messages.getString("si_popup_export"));
      localJPopupMenu.add(localJMenuItem);
      localJMenuItem.addActionListener(new ExportProcessListener(this));

      // The popup opens at the press point, in canvas coordinates, because the canvas is the
      // source of the event.
      localJPopupMenu.show(graphView, paramMouseEvent.getX(), paramMouseEvent.getY());
   }
  }

  /**
   * The other mouse callbacks are empty; only presses are handled.
   */
  public final void mouseReleased(MouseEvent paramMouseEvent) {}

  public final void mouseEntered(MouseEvent paramMouseEvent) 
  {
  }
  public final void mouseExited(MouseEvent paramMouseEvent) { }

  public final void mouseClicked(MouseEvent paramMouseEvent) { }

}
