// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** Runs a verifier on the event's document; a failed check consumes the event. */
public class DataVerifierRule extends Rule {
  private final DataVerifier verifier;

  public DataVerifierRule(DataVerifier verifier) {
    this.verifier = verifier;
  }

  protected void apply(KernelEvent e) {
    Data data = e.getData();
    Document doc = data instanceof Document ? (Document) data : data.getDocument();
    if (!verifier.verify(doc)) e.consume();
  }
}
