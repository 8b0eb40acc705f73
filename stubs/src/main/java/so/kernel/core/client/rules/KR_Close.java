// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.client.rules;

import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;

/** Once the operation is done, asks the desktop to close the document. */
public class KR_Close extends Rule {
  private static final KR_Close INSTANCE = new KR_Close();

  public static KR_Close sharedInstance() {
    return INSTANCE;
  }

  protected void apply(KernelEvent e) {
    if (e.getID() != KernelEventConstants.OPERATION_DONE) return;
    Data data = e.getData();
    Document doc = data instanceof Document ? (Document) data : data == null ? null : data.getDocument();
    if (doc != null) doc.fire(new DoCloseEvent(doc));
  }
}
