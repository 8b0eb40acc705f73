/*
 * Immutable serializable value for one suspense transaction: every field is final, set once by the
 * constructor and only read through getters, with no checks or derived values.
 */
package un.asyint.sad.pojo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A suspense transaction still holding goods: whose they are (company), which goods (tariff,
 * country, quantities) and the previous declaration item they stand on.
 */
public class SuspenseTransaction implements Serializable {
	/**
	 * Kept fixed so serialized instances still read back; changing it makes streams written with
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private final String companyCode;
	private final String tariffCode;
	private final String countryCode;
	private final BigDecimal weight;
	private final BigDecimal supplementaryUnits;
	private final String sadOfficeCode;
	private final String sadRegistrationSerial;
	/**
	 * Registration number and year are boxed and may be null, while the item number and instance
	 * ID below are primitive and always hold a value.
	 */
	private final Integer sadRegistrationNumber;
	private final Integer sadRegistrationYear;
	private final Date sadRegistrationDate;
	private final int sadItemNumber;
	private final int sadInstanceID;

	/**
	 * Twelve positional arguments with runs of the same type (three Strings, two BigDecimals, two
	 * more Strings), so swapping two of them still compiles and silently mixes the values.
	 */
	public SuspenseTransaction(String companyCode, String tariffCode, String countryCode, BigDecimal weight,
			BigDecimal supplementaryUnits, String sadOfficeCode, String sadRegistrationSerial,
			Integer sadRegistrationNumber, Integer sadRegistrationYear, Date sadRegistrationDate, int sadItemNumber,
			int sadInstanceID) {
		this.companyCode = companyCode;
		this.tariffCode = tariffCode;
		this.countryCode = countryCode;
		this.weight = weight;
		this.supplementaryUnits = supplementaryUnits;
		this.sadOfficeCode = sadOfficeCode;
		this.sadRegistrationSerial = sadRegistrationSerial;
		this.sadRegistrationNumber = sadRegistrationNumber;
		this.sadRegistrationYear = sadRegistrationYear;
		this.sadRegistrationDate = sadRegistrationDate;
		this.sadItemNumber = sadItemNumber;
		this.sadInstanceID = sadInstanceID;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getTariffCode() {
		return tariffCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public BigDecimal getWeight() {
		return weight;
	}

	public BigDecimal getSupplementaryUnits() {
		return supplementaryUnits;
	}

	public String getSadOfficeCode() {
		return sadOfficeCode;
	}

	public String getSadRegistrationSerial() {
		return sadRegistrationSerial;
	}

	public Integer getSadRegistrationNumber() {
		return sadRegistrationNumber;
	}

	public Integer getSadRegistrationYear() {
		return sadRegistrationYear;
	}

	public Date getSadRegistrationDate() {
		return sadRegistrationDate;
	}

	public int getSadItemNumber() {
		return sadItemNumber;
	}

	public int getSadInstanceID() {
		return sadInstanceID;
	}
}
