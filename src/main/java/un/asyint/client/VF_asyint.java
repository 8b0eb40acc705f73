/*
 * A numbered-page items form in which every page number gets a new VP_Itm page. The constructor
 * passes the title, "ITM" and two numbers to the superclass as they stand.
 */
package un.asyint.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualFormWithNumberedPages;
import so.kernel.client.KVisualPage;

import un.asyint.C_asyint;

public class VF_asyint extends KVisualFormWithNumberedPages implements C_asyint {

	public VF_asyint() {
		super(lng("Items"), "ITM", 1026, 1025);
	}

	public KVisualPage getVisualPage(int number) {
		return new VP_Itm();
	}
	public static String lng(String key)
	{
		return IntlObj.createMessage("un.asyint", key);
	}
}
