// Stand-in for the suspense services of the previous declarations, written from this module's calls.
package un.broker.asysad.suspense;

import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

/** Reads the transactions (TRA rows) of a previous declaration in suspense. */
public class SADSuspenseUtil {
  /**
   * The transaction of highest rank on that item, tariff, country and company, or a new empty
   * row (in no set) when there is none.
   */
  public static DataSet getLastTransaction(DataSet transactions, int item, String tariff, String country,
      String company) {
    DataSet last = null;
    int lastRank = 0;
    for (Data d : transactions.getChildren()) {
      DataSet row = (DataSet) d;
      DataSet k = row.ds("keys");
      if (k.ds("SAD").de("ITM").getInt(0) == item
          && same(k.ds("GDS").ds("HSC").de("COD").getContentString(), tariff)
          && same(k.ds("GDS").ds("CTY").de("COD").getContentString(), country)
          && same(k.ds("CMP").de("COD").getContentString(), company)
          && k.de("RNK").getInt(0) >= lastRank) {
        last = row;
        lastRank = k.de("RNK").getInt(0);
      }
    }
    return last != null ? last : ((KNumberedSubDataSet) transactions).newRow();
  }

  private static boolean same(String a, String b) {
    return (a == null ? "" : a.trim()).equals(b == null ? "" : b.trim());
  }
}
