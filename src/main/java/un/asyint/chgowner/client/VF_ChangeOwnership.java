/*
 * Form holding the single VP_ChangeOwnership page, labelled through the un.asyint message bundle;
 * lng is static because the constructor needs it inside the super call.
 */
package un.asyint.chgowner.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * <b>Title:</b> VF_ChangeOwnership
 */
public class VF_ChangeOwnership
    extends VisualForm {
  private static final long serialVersionUID = 1L;

  public VF_ChangeOwnership() {
    super(lng("Change of Ownership"));
  }

  public void initializePages() {
    addPage(new VP_ChangeOwnership());
  }

  public static String lng(String property) {
    return IntlObj.createMessage("un.asyint", property);
  }

}
