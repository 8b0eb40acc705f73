package un.asyint;

import java.math.BigDecimal;
import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * Write-off of inward-processing inputs: the previous declaration's header (PTY, IDE, CMP, DEC,
 * WHS), its summary by item (RES), the write-off declarations (DECL) and its items (ITM).
 */
public class D_asyint extends Document implements C_asyint {
	public D_asyint() {
		seg("keys");
		DataSet normal = seg("normal");
		DataSet pty = normal.seg("PTY");
		pty.seg("FRM");
		pty.seg("NBR").add("ITM", Integer.class);
		pty.ds("NBR").add("PCK", Integer.class);
		declaration(normal);
		DataSet whs = codeAndName(normal.seg("WHS"));
		whs.add("TIM", Date.class);

		// Summary by item: initial (NETI, QTYI) and remaining (NET, QTY) quantities
		KNumberedSubDocument res = new KNumberedSubDocument();
		hsCode(res.ds("normal"));
		res.ds("normal").seg("VIT").seg("WGT").add("NETI", BigDecimal.class);
		res.ds("VIT").ds("WGT").add("NET", BigDecimal.class);
		res.ds("normal").seg("SUP").add("QTYI", BigDecimal.class);
		res.ds("SUP").add("QTY", BigDecimal.class);
		normal.addData(new KNumberedSubDataSet("RES", res));

		// Write-off declarations: the previous item, then the declaration that writes it off
		KNumberedSubDocument decl = new KNumberedSubDocument();
		DataSet d = decl.ds("normal");
		hsCode(d).ds("HSC").add("ART", String.class);
		d.seg("GDS").seg("ORG").add("CTY", String.class);
		d.seg("VAL").add("PRC", BigDecimal.class);
		d.ds("VAL").add("CUR", BigDecimal.class);
		DataSet declIde = d.seg("IDE");
		declIde.seg("CUO").add("COD", String.class);
		reference(declIde.seg("REG"));
		d.add("ARC", Integer.class);
		d.seg("PCK").add("NBR", BigDecimal.class);
		d.seg("VIT").seg("WGT").add("NET", BigDecimal.class);
		d.seg("SUP").add("QTY", BigDecimal.class);
		normal.addData(new KNumberedSubDataSet("DECL", decl));

		// Items
		KNumberedSubDocument itm = new KNumberedSubDocument();
		DataSet i = itm.ds("normal");
		hsCode(i);
		i.seg("GDS").seg("ORG").add("CTY", String.class);
		i.ds("GDS").add("DSC", String.class);
		i.seg("PCK").add("NBR", BigDecimal.class);
		i.seg("VIT").seg("WGT").add("NET", BigDecimal.class);
		i.seg("SUP").add("QTY", BigDecimal.class);
		i.seg("VAL").add("CUR", BigDecimal.class);
		normal.addData(new KNumberedSubDataSet("ITM", itm));
	}

	/** A declaration's IDE, CMP and DEC segments; the previous declaration in suspense has them too. */
	public static void declaration(DataSet set) {
		DataSet ide = set.seg("IDE");
		codeAndName(ide.seg("CUO"));
		DataSet typ = ide.seg("TYP");
		typ.add("SAD", String.class);
		typ.add("PRC", String.class);
		typ.add("TRS", String.class);
		reference(ide.seg("REG"));
		reference(ide.seg("AST"));
		DataSet cmp = set.seg("CMP");
		codeAndName(cmp.seg("EXP"));
		codeAndName(cmp.seg("CON"));
		cmp.seg("GTY").add("NAM", String.class);
		DataSet dec = codeAndName(set.seg("DEC"));
		dec.seg("REF").add("YER", String.class);
		dec.ds("REF").add("NBR", String.class);
	}

	private static DataSet codeAndName(DataSet set) {
		set.add("COD", String.class);
		set.add("NAM", String.class);
		return set;
	}

	private static void reference(DataSet set) {
		set.add("SER", String.class);
		set.add("NBR", String.class);
		set.add("DAT", Date.class);
	}

	private static DataSet hsCode(DataSet set) {
		DataSet tar = set.seg("TAR");
		tar.seg("HSC").add("NB1", String.class);
		tar.ds("HSC").add("NB2", String.class);
		return tar;
	}
}
