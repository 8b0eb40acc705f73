// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package un.kernel.client;

import so.kernel.client.KEndOfTransactionDialog;

/** Shows the end-of-transaction dialogs, modal. */
public class KEndOfTransactionDialogDisplayer {
  public static void showKEndOfTransaction(KEndOfTransactionDialog dialog) {
    dialog.setModal(true);
    dialog.setVisible(true);
  }
}
