package un.asyint.chgowner;

import java.util.Date;

import so.kernel.core.KNumberedSubDocument;

/**
 * An attached document of a change of ownership (a row of ATD.DOC): code, description,
 * reference, date, rule flag and the instance of its scanned document.
 */
public class DS_Att extends KNumberedSubDocument {
	public DS_Att() {
		ds("normal").add("COD", String.class);
		ds("normal").add("NAM", String.class);
		ds("normal").add("REF", String.class);
		ds("normal").add("DAT", Date.class);
		ds("normal").add("RUL", String.class);
		ds("normal").add("SCAN_EDOC", Integer.class);
	}
}
