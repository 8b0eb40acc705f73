// Stand-in for the scanning module's form, written from this module's calls.
package un.asyscan.scan.client;

import so.kernel.client.VisualForm;

/** The scanned document's form: one page. */
public class VF_Scan extends VisualForm {
  private static final long serialVersionUID = 1L;

  public VF_Scan() {
    super("Scanned document");
  }

  public void initializePages() {
    addPage(new VP_Scan());
  }
}
