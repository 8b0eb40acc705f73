/*
 * Form that holds the single attached-documents page; its tabbed pane is not forced visible, and
 * its labels come from the un.asyint message bundle.
 */
package un.asyint.chgowner.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_AttDoc
    extends VisualForm {

  public VF_AttDoc() {
    setName(lng("Attached scanned doc"));
  }

  public void initializePages() {
    addPage(new VP_AttDoc());
  }

  public boolean isTabbedPaneAlwaysVisible() {
    return false;
  }

  public static String lng(String property) {
    return IntlObj.createMessage("un.asyint", property);
  }

}
