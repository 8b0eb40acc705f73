package un.asyint.sad;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Builds the visible transactions (TMP.TRA) of a previous declaration from its transactions (TRA):
 * one row per transaction, by item, then in the order they were made (rank).
 */
public class R_DoVisibleDataSet extends Rule {

	/**
	 * Fields copied from each transaction; the same paths exist in the visible rows.
	 */
	private static final String[] PATHS = { "SAD.ITM", "GDS.HSC.COD", "GDS.CTY.COD", "DOC.REF", "DOC.INSTANCE_ID",
			"OPE.SUP", "OPE.WGT", "OPE.VAL", "REM.SUP", "REM.WGT", "REM.VAL" };

	/**
	 * The event's source is the D_SuspenseSAD (or any data of it).
	 */
	public void apply(KernelEvent e) {
		Document doc = e.getData().getDocument();
		KNumberedSubDataSet visible = (KNumberedSubDataSet) doc.ds("TMP").ds("TRA");
		// Emptied from the last row down, so no row is renumbered before it goes
		for (int i = visible.countDocuments(); i > 0; i--) {
			visible.deleteDocument(visible.getDocument(i));
		}

		List<DataSet> transactions = new ArrayList<DataSet>();
		for (Data row : doc.ds("TRA").getChildren()) {
			transactions.add((DataSet) row);
		}
		transactions.sort(Comparator.comparingInt((DataSet t) -> t.ds("SAD").de("ITM").getInt(0))
				.thenComparingInt(t -> t.de("RNK").getInt(0)));

		for (DataSet transaction : transactions) {
			DataSet row = visible.at(visible.countDocuments() + 1);
			for (String path : PATHS) {
				((DataField) row.getData(path)).tryToSetContent(((DataField) transaction.getData(path)).getContent());
			}
		}
	}

}
