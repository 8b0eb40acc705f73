// Stand-in for the scanning module's document of a scanned document, written from this module's calls.
package un.asyscan.scan;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/** A scanned document: its declarant (DEC.COD) and the document's code, name, reference and date. */
public class D_Scan extends Document {
  public D_Scan() {
    seg("keys").add("INSTANCE_ID", Integer.class);
    DataSet normal = seg("normal");
    normal.seg("DEC").add("COD", String.class);
    DataSet doc = normal.seg("DOC");
    doc.add("COD", String.class);
    doc.add("NAM", String.class);
    doc.add("REF", String.class);
    doc.add("DAT", Date.class);
  }
}
