package un.asyint.chgowner;

import java.math.BigDecimal;
import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * Change of goods ownership: the declarant (DEC), the reference (CHG.REF, CHG.YER), the current
 * owner (NOW.CMP) and the new one (CHG.CMP), how the goods are searched (TYP), the goods
 * transferred (CHG.GDS), the new owner's delay (CHG.DEL) and the attached documents (ATD.DOC).
 * TMP, TEM and SCNTMP hold what the pages edit and are not stored.
 */
public class D_ChangeOwnership extends Document implements C_ChangeOwnership {
	public D_ChangeOwnership() {
		seg("keys").add("INSTANCE_ID", Integer.class);
		DataSet normal = seg("normal");
		codeAndName(normal.seg("DEC"));
		normal.add("DAT", Date.class);
		codeAndName(normal.seg("NOW").seg("CMP"));
		DataSet chg = normal.seg("CHG");
		chg.add("REF", String.class);
		chg.add("YER", Integer.class);
		codeAndName(chg.seg("CMP"));
		chg.seg("DEL").add("TYP", Integer.class);
		chg.ds("DEL").add("DAT", Date.class);
		// Goods transferred: a suspense transaction of the current owner each
		KNumberedSubDocument goods = new KNumberedSubDocument();
		DataSet g = goods.ds("normal");
		DataSet sad = g.seg("SAD");
		sad.add("INSTANCE_ID", Integer.class);
		sad.add("CUO", String.class);
		sad.add("SER", String.class);
		sad.add("NBR", Integer.class);
		sad.add("YER", Integer.class);
		sad.add("DAT", Date.class);
		sad.add("ITM", Integer.class);
		g.seg("CMP").add("COD", String.class);
		g.seg("HSC").add("COD", String.class);
		g.seg("CTY").add("COD", String.class);
		g.add("WGT", BigDecimal.class);
		g.add("SUP", BigDecimal.class);
		chg.addData(new KNumberedSubDataSet("GDS", goods));
		DataSet typ = normal.seg("TYP");
		typ.add("COD", Integer.class);
		DataSet typSad = typ.seg("SAD");
		typSad.add("CUO", String.class);
		typSad.add("SER", String.class);
		typSad.add("NBR", Integer.class);
		typSad.add("YER", Integer.class);
		codeAndName(typ.seg("WHS"));
		normal.seg("ATD").addData(new KNumberedSubDataSet("DOC", new DS_Att()));

		DataSet tmp = seg("TMP");
		tmp.seg("TYP").add("SAD", Boolean.class);
		tmp.ds("TYP").add("WHS", Boolean.class);
		tmp.seg("DEL").seg("TYP").add("DAY", Boolean.class);
		tmp.ds("DEL").ds("TYP").add("DAT", Boolean.class);
		DataSet att = seg("TEM").seg("ATD");
		att.add("COD", String.class);
		att.add("NAM", String.class);
		att.add("REF", String.class);
		att.add("DAT", Date.class);
		att.add("RUL", String.class);
		att.add("RNK", Integer.class);
		att.add("SCAN_EDOC", Integer.class);
		DataSet scan = seg("SCNTMP");
		scan.add("REF", String.class);
		scan.add("DAT", Date.class);
		scan.add("INSTANCE_ID", Integer.class);
		codeAndName(scan.seg("DOC"));
		scan.add("OWN", String.class);
	}

	private static DataSet codeAndName(DataSet set) {
		set.add("COD", String.class);
		set.add("NAM", String.class);
		return set;
	}
}
