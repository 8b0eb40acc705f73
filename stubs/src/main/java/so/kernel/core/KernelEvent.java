// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** An event with an id and a source (a field, a set or the document). */
public class KernelEvent {
  private final Object source;
  private final int id;
  private boolean consumed;

  public KernelEvent(Object source, int id) {
    this.source = source;
    this.id = id;
  }

  /** An event with no source, used to register a rule for its id. */
  public KernelEvent(int id) {
    this(null, id);
  }

  public Object getSource() {
    return source;
  }

  public int getID() {
    return id;
  }

  /** The source when it is a field, else null. */
  public DataField getDataField() {
    return source instanceof DataField ? (DataField) source : null;
  }

  /** The source when it is data. */
  public Data getData() {
    return source instanceof Data ? (Data) source : null;
  }

  public void consume() {
    consumed = true;
  }

  public boolean isConsumed() {
    return consumed;
  }
}
