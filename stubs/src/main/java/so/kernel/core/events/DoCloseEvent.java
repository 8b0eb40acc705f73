// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** Asks the desktop to close the document. */
public class DoCloseEvent extends KernelEvent {
  public DoCloseEvent(Document document) {
    super(document, KernelEventConstants.DO_CLOSE_DOCUMENT);
  }
}
