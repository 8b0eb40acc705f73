// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/** The desktop frame: each started document in an internal frame. */
public class DesktopMain extends JFrame {
  private static DesktopMain instance;
  private final JDesktopPane desktop = new JDesktopPane();

  private DesktopMain() {
    super("Desktop");
    setContentPane(desktop);
    setSize(1100, 850);
  }

  public static synchronized DesktopMain sharedInstance() {
    if (instance == null) instance = new DesktopMain();
    return instance;
  }

  /** Shows an internal frame on the desktop, within the desktop's size. */
  void showFrame(JInternalFrame frame) {
    Dimension d = frame.getPreferredSize();
    frame.setSize(Math.min(d.width, getWidth() - 20), Math.min(d.height, getHeight() - 50));
    desktop.add(frame);
    frame.setVisible(true);
    if (!isVisible()) setVisible(true);
    try {
      frame.setSelected(true);
    } catch (java.beans.PropertyVetoException e) {
      // stays unselected
    }
  }

  /** Usage: DesktopMain &lt;document class&gt; &lt;operation&gt; [stored instance]. */
  public static void main(String[] args) {
    if (args.length < 2) {
      System.err.println("Usage: DesktopMain <document class> <operation> [instance]");
      System.exit(2);
    }
    final Integer instance = args.length > 2 ? Integer.valueOf(args[2]) : null;
    SwingUtilities.invokeLater(() -> {
      DesktopMain main = sharedInstance();
      main.setDefaultCloseOperation(EXIT_ON_CLOSE);
      main.setLocationRelativeTo(null);
      main.setVisible(true);
      VisualBinderManager.startUserTransactionVisualBinder(args[0], args[1], instance);
    });
  }
}
