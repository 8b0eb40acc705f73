/*
 * Declares the layout of a previous declaration in suspense as a tree of named fields and numbered
 * row sets, with no behaviour of its own. The constructor builds each numbered set as a
 * KNumberedSubDocument with keys and normal parts, fills it, then attaches it by name, so nested
 * sets (SUP, tax LIN, CMP) sit inside each row of their parent. Static helpers add repeated field
 * groups so each group keeps one shape wherever it is used.
 */
package un.asyint.sad;

import java.math.BigDecimal;
import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

import un.asyint.D_asyint;

/**
 * Previous declaration held in suspense: the declaration (LNK row 1), its items (ITM), the goods
 * followed in suspense with their companies (GDS), the transactions on them (TRA), the expiry
 * date (DAT.EXP), and the visible transactions table (TMP.TRA), which is not stored.
 */
public class D_SuspenseSAD extends Document {
	public D_SuspenseSAD() {
		seg("keys").seg("SAD").add("INSTANCE_ID", Integer.class);
		DataSet normal = seg("normal");
		normal.seg("DAT").add("EXP", Date.class);

		KNumberedSubDocument lnk = new KNumberedSubDocument();
		DataSet l = lnk.ds("normal");
		DataSet nbr = l.seg("PTY").seg("NBR");
		nbr.add("ITM", Integer.class);
		nbr.add("PCK", Integer.class);
		// The declaration fields of each LNK row come from D_asyint.declaration, next to the item
		// and package counts under PTY.NBR and the WHS code.
		D_asyint.declaration(l);
		l.seg("WHS").add("COD", String.class);
		normal.addData(new KNumberedSubDataSet("LNK", lnk));

		KNumberedSubDocument itm = new KNumberedSubDocument();
		DataSet i = itm.ds("normal");
		DataSet pck = i.seg("PCK");
		pck.seg("MRK").add("MK1", String.class);
		pck.ds("MRK").add("MK2", String.class);
		pck.add("NBR", BigDecimal.class);
		codeAndName(pck.seg("TYP"));
		DataSet tar = i.seg("TAR");
		DataSet hsc = tar.seg("HSC");
		hsc.add("NB1", String.class);
		hsc.add("NB2", String.class);
		hsc.add("NB5", String.class);
		tar.add("PRF", String.class);
		tar.seg("PRC").add("EXT", String.class);
		tar.ds("PRC").add("NAT", String.class);
		tar.add("QUO", String.class);
		tar.add("VTM", String.class);
		// SUP is a numbered set inside TAR, so one item row can carry several COD and QTY pairs.
		KNumberedSubDocument sup = new KNumberedSubDocument();
		sup.ds("normal").add("COD", String.class);
		sup.ds("normal").add("QTY", BigDecimal.class);
		tar.addData(new KNumberedSubDataSet("SUP", sup));
		DataSet gds = i.seg("GDS");
		gds.seg("ORG").add("CTY", String.class);
		gds.ds("ORG").add("CRG", String.class);
		gds.add("DSC", String.class);
		DataSet vit = i.seg("VIT");
		vit.seg("WGT").add("GRS", BigDecimal.class);
		vit.ds("WGT").add("NET", BigDecimal.class);
		vit.add("STV", BigDecimal.class);
		i.seg("LNK").add("TPT", String.class);
		i.seg("LBL").add("PRI", String.class);
		KNumberedSubDocument lin = new KNumberedSubDocument();
		DataSet t = lin.ds("normal");
		t.add("COD", String.class);
		t.add("BSE", BigDecimal.class);
		t.add("RAT", BigDecimal.class);
		t.add("AMT", BigDecimal.class);
		t.add("MOP", String.class);
		// Tax lines are numbered per item under TAX.LIN, each with COD, BSE, RAT, AMT and MOP.
		i.seg("TAX").addData(new KNumberedSubDataSet("LIN", lin));
		normal.addData(new KNumberedSubDataSet("ITM", itm));

		// Goods in suspense, by item, tariff and country; IND bit 0x4 marks goods followed by company
		KNumberedSubDocument goods = new KNumberedSubDocument();
		goodsKeys(goods.ds("keys"));
		goods.ds("normal").add("IND", Integer.class);
		quantities(goods.ds("normal").seg("QTY"));
		// Each goods row holds its own numbered CMP rows, keyed by company code, with the same WGT
		// and SUP fields as the goods row, both added by quantities().
		KNumberedSubDocument company = new KNumberedSubDocument();
		company.ds("keys").seg("CMP").add("COD", String.class);
		quantities(company.ds("normal").seg("QTY"));
		goods.ds("normal").addData(new KNumberedSubDataSet("CMP", company));
		normal.addData(new KNumberedSubDataSet("GDS", goods));

		// Transactions: the document that made each one, its quantities and what remains after it
		KNumberedSubDocument tra = new KNumberedSubDocument();
		DataSet k = tra.ds("keys");
		k.seg("SAD").add("ITM", Integer.class);
		// Unlike goodsKeys, HSC and CTY sit under GDS here: a goods row keys its code as HSC.COD,
		// a transaction as GDS.HSC.COD.
		DataSet g = k.seg("GDS");
		g.seg("HSC").add("COD", String.class);
		g.seg("CTY").add("COD", String.class);
		k.seg("CMP").add("COD", String.class);
		DataSet doc = tra.ds("normal").seg("DOC");
		doc.add("INSTANCE_ID", Integer.class);
		doc.add("REF", String.class);
		doc.add("DAT", Date.class);
		operation(tra.ds("normal").seg("OPE"));
		// OPE and REM get the same SUP, WGT and VAL fields, so the amounts of a transaction and
		// those remaining after it line up.
		operation(tra.ds("normal").seg("REM"));
		normal.addData(new KNumberedSubDataSet("TRA", tra));

		// Visible transactions, built by R_DoVisibleDataSet
		KNumberedSubDocument visible = new KNumberedSubDocument();
		// Visible rows keep SAD.ITM and the GDS paths in their normal part rather than in keys,
		// and have no CMP or DOC.DAT, so they hold exactly the paths R_DoVisibleDataSet copies
		// from TRA.
		DataSet v = visible.ds("normal");
		v.seg("SAD").add("ITM", Integer.class);
		v.seg("GDS").seg("HSC").add("COD", String.class);
		v.ds("GDS").seg("CTY").add("COD", String.class);
		v.seg("DOC").add("REF", String.class);
		v.ds("DOC").add("INSTANCE_ID", Integer.class);
		operation(v.seg("OPE"));
		operation(v.seg("REM"));
		seg("TMP").addData(new KNumberedSubDataSet("TRA", visible));
	}

	private static void goodsKeys(DataSet keys) {
		keys.seg("SAD").add("ITM", Integer.class);
		keys.seg("HSC").add("COD", String.class);
		keys.seg("CTY").add("COD", String.class);
	}

	private static void quantities(DataSet qty) {
		qty.add("WGT", BigDecimal.class);
		qty.add("SUP", BigDecimal.class);
	}

	private static void operation(DataSet set) {
		set.add("SUP", BigDecimal.class);
		set.add("WGT", BigDecimal.class);
		set.add("VAL", BigDecimal.class);
	}

	private static DataSet codeAndName(DataSet set) {
		set.add("COD", String.class);
		set.add("NAM", String.class);
		return set;
	}
}
