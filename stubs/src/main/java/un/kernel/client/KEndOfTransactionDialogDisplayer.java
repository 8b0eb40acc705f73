// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package un.kernel.client;

import java.util.ArrayList;
import java.util.List;

import so.kernel.client.KEndOfTransactionDialog;

/** Shows the end-of-transaction dialogs, modal; remembers their messages. */
public class KEndOfTransactionDialogDisplayer {
  private static final List<String> shown = new ArrayList<String>();

  public static void showKEndOfTransaction(KEndOfTransactionDialog dialog) {
    synchronized (shown) {
      shown.add(dialog.getMessage());
    }
    dialog.setModal(true);
    dialog.setVisible(true);
  }

  /** The messages of the dialogs shown so far, oldest first. */
  public static List<String> getShownMessages() {
    synchronized (shown) {
      return new ArrayList<String>(shown);
    }
  }
}
