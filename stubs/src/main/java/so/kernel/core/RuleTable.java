// Stand-in for the desktop framework: the rules registered on a document or a field.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/** Rules by event id, each with a priority: lower priorities run first, then in order added. */
class RuleTable {
  static final int DEFAULT_PRIORITY = 100;
  private final List<Object[]> entries = new ArrayList<Object[]>();

  void add(Rule rule, int eventId, int priority) {
    entries.add(new Object[] {rule, eventId, priority});
  }

  List<Object[]> forEvent(int eventId) {
    List<Object[]> list = new ArrayList<Object[]>();
    for (Object[] e : entries) if ((Integer) e[1] == eventId) list.add(e);
    return list;
  }

  /** Runs the rules of the event's id until one consumes it. */
  void run(KernelEvent event) {
    for (Object[] e : forEvent(event.getID())) {
      if (event.isConsumed()) return;
      ((Rule) e[0]).apply(event);
    }
  }
}
