// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.client.rules;

import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.kernel.client.KEndOfTransactionDialogDisplayer;

/** Once the operation is done, tells the user its final action is done. */
public class KR_EndOfTransaction extends Rule {
  protected void apply(KernelEvent e) {
    if (e.getID() != KernelEventConstants.OPERATION_DONE) return;
    String action = e instanceof OperationDoneEvent && ((OperationDoneEvent) e).getFinalAction() != null
        ? ((OperationDoneEvent) e).getFinalAction().getName() : "Operation";
    KEndOfTransactionDialogDisplayer.showKEndOfTransaction(
        new KEndOfTransactionDialog(DesktopMain.sharedInstance(), action + " is done."));
  }
}
