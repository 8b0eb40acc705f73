// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** A dialog with a message: the end of a transaction (with an OK button) or a wait notice. */
public class KEndOfTransactionDialog extends JDialog {
  private final String message;

  public KEndOfTransactionDialog(Component owner, String message) {
    this(owner, message, -1, null);
    JButton ok = new JButton("OK");
    ok.setName("OK");
    ok.addActionListener(e -> dispose());
    JPanel south = new JPanel();
    south.add(ok);
    add(south, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
    pack();
    setLocationRelativeTo(getOwner());
  }

  /** A notice with no button (type and icon as the framework gives them; an Icon is shown). */
  public KEndOfTransactionDialog(Component owner, String message, int type, Object icon) {
    super(owner == null || owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner));
    this.message = message;
    setTitle("Information");
    setModal(true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    JTextArea text = new JTextArea(message);
    text.setEditable(false);
    text.setOpaque(false);
    text.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    add(text, BorderLayout.CENTER);
    if (icon instanceof Icon) add(new JLabel((Icon) icon), BorderLayout.WEST);
    pack();
    setLocationRelativeTo(owner);
  }

  public String getMessage() {
    return message;
  }
}
