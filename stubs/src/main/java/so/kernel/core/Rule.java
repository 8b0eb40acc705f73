// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** A rule run for an event it is registered for, on a document or a field. */
public abstract class Rule {
  protected abstract void apply(KernelEvent e);

  /** The fields given, as one destination for a message. */
  protected MessageDestination getList(MessageDestination[] destinations) {
    return (message, eventId) -> {
      for (MessageDestination d : destinations) d.addMessage(message, eventId);
    };
  }

  protected void setError(MessageDestination destination, String message) {
    setError(destination, message, 0);
  }

  protected void setError(MessageDestination destination, String message, KernelEvent event) {
    setError(destination, message, event.getID());
  }

  protected void setError(MessageDestination destination, String message, int eventId) {
    destination.addMessage(message, eventId);
  }
}
