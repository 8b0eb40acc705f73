// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.events;

import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** The DATA_VERIFY event each field gets before its document is sent. */
public class PrepareDocumentToSendEvent extends KernelEvent {
  public PrepareDocumentToSendEvent(Object source) {
    super(source, KernelEventConstants.DATA_VERIFY);
  }
}
