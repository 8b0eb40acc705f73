/*
 * Visual document titled Change of Ownership, whose forms are the main ownership form followed by
 * the attached scanned document form.
 */
package un.asyint.chgowner.client;

import un.adtcommons.client.visual.KVisualDocument;

/**
 * <b>Title:</b> VD_ChangeOwnership
 */
public class VD_ChangeOwnership
    extends KVisualDocument {
  private static final long serialVersionUID = 1L;

  public VD_ChangeOwnership() {
    super();
    setTitle("Change of Ownership");
  }

  public void initializeForms() {
    addForm(new VF_ChangeOwnership());
    addForm(new VF_AttDoc());
  }

}
