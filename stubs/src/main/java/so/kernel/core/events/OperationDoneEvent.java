// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.events;

import so.kernel.core.AbstractOperation;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;

/** Fired once the server has taken a document's final action, with the server's reply. */
public class OperationDoneEvent extends KernelEvent {
  private final AbstractOperation finalAction;
  private final TransactionEvent serverEvent;

  public OperationDoneEvent(Document document, AbstractOperation finalAction, TransactionEvent serverEvent) {
    super(document, KernelEventConstants.OPERATION_DONE);
    this.finalAction = finalAction;
    this.serverEvent = serverEvent;
  }

  public Document getDocument() {
    return (Document) getSource();
  }

  public AbstractOperation getFinalAction() {
    return finalAction;
  }

  public TransactionEvent getServerEvent() {
    return serverEvent;
  }
}
