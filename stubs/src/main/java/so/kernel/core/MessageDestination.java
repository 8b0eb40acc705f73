// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** Something an error message can be put on: a field, or a group of fields (Rule.getList). */
public interface MessageDestination {
  void addMessage(String message, int eventId);
}
