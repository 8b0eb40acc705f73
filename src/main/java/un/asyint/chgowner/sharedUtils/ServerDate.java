package un.asyint.chgowner.sharedUtils;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;

/**
 * The date of the server: the client's clock until initServerDate has asked the server for its
 * own.
 */
public class ServerDate extends Date {
	private static final long serialVersionUID = 1L;

	/** Middle event answering the server's date in DAT */
	public static final int SERVER_DATE_EVENT = 2033;

	/**
	 * Sets this date to the server's. When the server does not answer, the date stays the client's.
	 * The event is the one of the rule asking for the date.
	 */
	public void initServerDate(Document doc, KernelEvent e) {
		TransactionEvent te = doc.applyMiddleEvent(SERVER_DATE_EVENT, new DataSet());
		if (te == null || te.getException() != null || te.getResult() == null || te.getResult().de("DAT") == null) {
			return;
		}
		Object date = te.getResult().de("DAT").getContent();
		if (date instanceof Date) {
			setTime(((Date) date).getTime());
		}
	}

}
