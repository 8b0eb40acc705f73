package un.asyint.sad.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * <p>
 * Title: VF_SuspenseTransactions
 * </p>
 * <p>
 * Description: Visual Form class is responsible for graphical initialization
 * and graphical outlook.
 * </p>
 */
public class VF_SuspenseTransactions extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_SuspenseTransactions() {
		super(lng("Transactions"));
	}

	/**
	 * This form holds a single page, the transactions list.
	 */
	public void initializePages() {
		addPage(new VP_SuspenseTransactions());
	}

	/**
	 * Labels are looked up under "un.asyint", the same key as the other forms of this document.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyint", property);
	}
}
