package un.asyint.chgowner;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataVerifier;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Checks of a change of ownership before it is sent: the declarant, the current and the new owner,
 * at least one goods selected, and the date of the delay when the delay is up to a date.
 */
public class VerifyDocumentData extends DataVerifier {

	public boolean verify(Document doc) {
		boolean valid = true;
		valid &= mandatory(doc.ds("DEC").de("COD"), lng("Declarant code is mandatory"));
		valid &= mandatory(doc.ds("NOW").ds("CMP").de("COD"), lng("Current owner code is mandatory"));
		valid &= mandatory(doc.ds("CHG").ds("CMP").de("COD"), lng("New owner code is mandatory"));

		// The goods are listed under the current owner, so the message goes there
		if (((KNumberedSubDataSet) doc.ds("CHG").ds("GDS")).countDocuments() == 0) {
			setError(doc.ds("NOW").ds("CMP").de("COD"), lng("No goods selected, please, search and select the goods to transfer"));
			valid = false;
		}

		if (doc.ds("CHG").ds("DEL").de("TYP").getInt(0) == C_ChangeOwnership.TYPE.BY_DATE.getType()) {
			valid &= mandatory(doc.ds("CHG").ds("DEL").de("DAT"), lng("Delay date is mandatory"));
		}
		return valid;
	}

	/**
	 * A blank content (null or spaces) is an error.
	 */
	private boolean mandatory(DataField field, String message) {
		if (!"".equals(field.getString("").trim())) {
			return true;
		}
		setError(field, message);
		return false;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyint", property);
	}

}
