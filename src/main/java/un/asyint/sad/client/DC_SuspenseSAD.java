package un.asyint.sad.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_Close;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.asyint.sad.D_SuspenseSAD;
import un.asyint.sad.R_DoVisibleDataSet;

/**
 * <p>
 * Title: DC_SuspenseSAD
 * </p>
 * <p>
 * Description: Client document class that sets up the rules of the previous
 * declaration document.
 * </p>
 */
public class DC_SuspenseSAD extends ClientDocument {

	/**
	 * Both rules are registered for OPERATION_DONE: the shared close rule and a new
	 * end-of-transaction rule.
	 */
	void initRules(D_SuspenseSAD doc) {
		doc.addRule(KR_Close.sharedInstance(), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new KR_EndOfTransaction(), KernelEventConstants.OPERATION_DONE);
	}

	/**
	 * Applies the visible-data-set rule once, straight away, with an event of code 0 on the
	 * document; vd is not used.
	 */
	void initRules(D_SuspenseSAD doc, VD_SuspenseSAD vd) {
		new R_DoVisibleDataSet().apply(new KernelEvent(doc, 0));
	}

}
