/*
 * Orders suspense transactions by SAD registration date, earliest first, and breaks ties by
 * ascending SAD instance ID, so zero comes back only when both date and ID match.
 */
package un.asyint.chgowner.client.rules;

import java.util.Comparator;

import un.asyint.sad.pojo.SuspenseTransaction;

public class GoodsTransferComparator implements Comparator <SuspenseTransaction> {

	@Override
	public int compare(SuspenseTransaction t1, SuspenseTransaction t2) {
		if (t1.getSadRegistrationDate().before(t2.getSadRegistrationDate())) return -1;
		if (t1.getSadRegistrationDate().after(t2.getSadRegistrationDate())) return 1;
		if (t1.getSadInstanceID() < t2.getSadInstanceID()) return -1;
		if (t1.getSadInstanceID() > t2.getSadInstanceID()) return 1;
		return 0;
	}

}
