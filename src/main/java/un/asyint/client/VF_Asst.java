/*
 * A form holding the single write-off summary page, with its title and labels looked up in the
 * un.asyint message bundle.
 */
package un.asyint.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.asyint.C_asyint;

public class VF_Asst extends VisualForm implements C_asyint{

	public VF_Asst() {
		super(lng("W.O. summary"));
	}

	public void initializePages() {

		VP_Asst page1 = new VP_Asst();
		addPage(page1);
	}

	public static String lng(String key)
	{
		return IntlObj.createMessage("un.asyint", key);
	}
}
