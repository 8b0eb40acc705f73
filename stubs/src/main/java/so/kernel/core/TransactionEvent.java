// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** The server's answer to a middle event or a final action: a result set, or an exception. */
public class TransactionEvent extends KernelEvent {
  private final DataSet result;
  private final Exception exception;

  public TransactionEvent(int id, DataSet result, Exception exception) {
    super(result, id);
    this.result = result;
    this.exception = exception;
  }

  public DataSet getResult() {
    return result;
  }

  public DataSet getDataSet() {
    return result;
  }

  public Exception getException() {
    return exception;
  }
}
