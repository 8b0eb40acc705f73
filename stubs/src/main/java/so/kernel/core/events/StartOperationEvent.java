// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** Asks the desktop to start an operation on a document class, for a stored instance or not. */
public class StartOperationEvent extends KernelEvent {
  /** The operations by number, as the int form of the constructor names them. */
  private static final String[] OPERATIONS = {"New", "Update", "View"};
  private final String shortcut;
  private final String operation;
  private final DataSet keys;

  public StartOperationEvent(Object source, String shortcut, String operation) {
    this(source, shortcut, operation, null);
  }

  public StartOperationEvent(Object source, String shortcut, int operation, DataSet keys) {
    this(source, shortcut, OPERATIONS[operation], keys);
  }

  private StartOperationEvent(Object source, String shortcut, String operation, DataSet keys) {
    super(source, KernelEventConstants.START_OPERATION);
    this.shortcut = shortcut;
    this.operation = operation;
    this.keys = keys;
  }

  /** The document class. */
  public String getShortcut() {
    return shortcut;
  }

  public String getOperation() {
    return operation;
  }

  /** The stored instance's keys (instanceId), or null. */
  public DataSet getKeys() {
    return keys;
  }
}
