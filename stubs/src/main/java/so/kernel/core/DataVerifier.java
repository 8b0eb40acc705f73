// Stand-in for the desktop framework: the checks a DataVerifierRule runs on a document.
package so.kernel.core;

/** Checks a document before it is sent; each fault is put on its field with setError. */
public abstract class DataVerifier {
  /** Returns false when a check failed. */
  public abstract boolean verify(Document document);

  protected void setError(DataField field, String message) {
    field.addMessage(message, KernelEventConstants.DATA_VERIFY);
  }
}
