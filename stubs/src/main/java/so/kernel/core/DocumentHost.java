// Stand-in for the desktop framework: what the desktop does for a document's events.
package so.kernel.core;

import so.kernel.core.events.StartOperationEvent;

/** The desktop that shows a document: it closes it and starts the operations it asks for. */
public interface DocumentHost {
  void close(Document document);

  void startOperation(StartOperationEvent event);
}
