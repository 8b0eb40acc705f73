// Stand-in for the scanning module's client document, written from this module's calls.
package un.asyscan.scan.client;

import javax.swing.table.TableModel;

import so.kernel.client.ClientDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyscan.scan.D_Scan;

/** The rules of a scanned document: a document code fills its name from UN_ATD_TAB. */
public class DC_Scan extends ClientDocument {
  void initRules(D_Scan doc) {
    DataSet d = doc.ds("DOC");
    d.de("COD").addRule(new Rule() {
      protected void apply(KernelEvent e) {
        String code = d.de("COD").getString("").trim();
        TableModel table = doc.htModel("UN_ATD_TAB", 0);
        Object name = null;
        for (int i = 0; i < table.getRowCount(); i++) {
          if (code.equals(table.getValueAt(i, 0))) name = table.getValueAt(i, 1);
        }
        d.de("NAM").tryToSetContent(name);
      }
    }, KernelEventConstants.DATA_CHANGED);
  }

  void initRules(D_Scan doc, VD_Scan vd) {
  }
}
