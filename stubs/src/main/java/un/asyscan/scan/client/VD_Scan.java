// Stand-in for the scanning module's visual document, written from this module's calls.
package un.asyscan.scan.client;

import un.adtcommons.client.visual.KVisualDocument;

/** The scanned document on screen: one form. */
public class VD_Scan extends KVisualDocument {
  private static final long serialVersionUID = 1L;

  public VD_Scan() {
    setTitle("Scanned document");
  }

  public void initializeForms() {
    addForm(new VF_Scan());
  }
}
