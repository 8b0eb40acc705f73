/*
 * Registers the document's client rules: a shared close rule and a new end-of-transaction rule
 * both fire on OPERATION_DONE, and a locale rule fires on DOCUMENT_INIT.
 */
package un.asyint.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_Close;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.asyint.C_asyint;
import un.asyint.D_asyint;
import un.asyint.client.rules.R_SetLocale;

public class DC_asyint extends ClientDocument implements C_asyint{

	void initRules(D_asyint document) {
		// Document's Rules

		KR_Close ruleclose = KR_Close.sharedInstance();
		document.addRule(ruleclose,KernelEventConstants.OPERATION_DONE);
		
		// A new instance is made for each document, while the close rule is one shared instance.
		KR_EndOfTransaction rulestatus = new KR_EndOfTransaction();
		document.addRule(rulestatus,KernelEventConstants.OPERATION_DONE);
		
		R_SetLocale rLocale = new R_SetLocale();
		document.addRule(rLocale,KernelEventConstants.DOCUMENT_INIT);
	}

	void initRules(D_asyint document, VD_asyint vd) {
	}

}
