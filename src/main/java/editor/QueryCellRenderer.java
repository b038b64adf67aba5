/*
 * One panel renders every row of the verifier's query list. For each cell it is refilled with the
 * row's joined query text or its comments, depending on the verifier's view mode, a status icon
 * and the list's normal or selection colors, then returned. A text view fills the width on the
 * left and a 20 by 20 icon label sits on the right.
 */
package editor;

import com.talvitec.gui.verifier.Verifier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public final class QueryCellRenderer extends JPanel
  implements ListCellRenderer
{
  private JLabel statusLabel;
  private QueryTextView textView;
  private ImageIcon okIcon;
  private ImageIcon notOkIcon;
  private ImageIcon unknownIcon;
  private Verifier verifier;

  public QueryCellRenderer(Verifier paramVerifier)
  {
    super(new GridBagLayout());

    verifier = paramVerifier;

    setBorder(new EmptyBorder(0, 4, 0, 0));
    GridBagConstraints localGridBagConstraints = new GridBagConstraints();
    localGridBagConstraints.gridheight = GridBagConstraints.REMAINDER;

    URL unknownURL;
    // Each icon comes from the system class path; a missing image leaves it null, and a JLabel
    // with a null icon shows none.
    unknownIcon = ((unknownURL = ClassLoader.getSystemResource("com/talvitec/resource/images/queryUnknown.gif")) == null ? null : new ImageIcon(unknownURL));

    URL okURL;
    okIcon = ((okURL = ClassLoader.getSystemResource("com/talvitec/resource/images/queryOkay.gif")) == null ? null : new ImageIcon(okURL));

    URL notOkURL;
    notOkIcon = ((notOkURL = ClassLoader.getSystemResource("com/talvitec/resource/images/queryNotOkay.gif")) == null ? null : new ImageIcon(notOkURL));

    textView = new QueryTextView(paramVerifier);
    statusLabel = new JLabel();
    statusLabel.setIcon(unknownIcon);
    statusLabel.setPreferredSize(new Dimension(20, 20));
    // Text view takes all extra width; the status label keeps its fixed 20 by 20 size.
    localGridBagConstraints.weightx = 1.0D;
    localGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    localGridBagConstraints.anchor = GridBagConstraints.CENTER;
    add(textView, localGridBagConstraints);
    localGridBagConstraints.weightx = 0.0D;
    add(statusLabel, localGridBagConstraints);
  }

  public final Component getListCellRendererComponent(JList paramJList, Object paramObject, int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    setBackground(paramJList.getBackground());

    // Joined text keeps a multi-line query on one row, e.g. "a\nb" shows as "a b".
    if (Verifier.isShowingQueries(verifier))
      textView.setText(((Query)paramObject).getJoinedText());
    else {
      textView.setText(((Query)paramObject).getComments());
    }
    switch (((Query)paramObject).status) {
    case 1: 
      statusLabel.setIcon(okIcon); break;
    case 2: 
      statusLabel.setIcon(notOkIcon); break;
    case 3: 
      statusLabel.setIcon(unknownIcon); break;
    case 4: 
      statusLabel.setIcon(unknownIcon);
      break;
    default: 
      break;
    }

    // Colors are set on every call because the same component is reused for every row; without the
    // else branch, a row would keep a previous row's selection colors.
    if (paramBoolean1) {
      textView.setBackground(paramJList.getSelectionBackground());
      textView.setForeground(paramJList.getSelectionForeground());
      setForeground(paramJList.getSelectionForeground());
      setBackground(paramJList.getSelectionBackground());
    } else {
      textView.setBackground(paramJList.getBackground());
      textView.setForeground(paramJList.getForeground());
      setForeground(paramJList.getForeground());
      setBackground(paramJList.getBackground());
    }

    // revalidate lets the panel lay out again for the new text.
    revalidate();
    return this;
  }
}
