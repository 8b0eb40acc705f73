/*
 * A form holding the single general-segment page, titled through the same un.asyint message bundle
 * as the other forms.
 */
package un.asyint.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.asyint.C_asyint;

public class VF_Gen extends VisualForm implements C_asyint{

	public VF_Gen() {
		super(lng("Gen. Seg."));
	}

	public void initializePages() {

		VP_Gsg page1 = new VP_Gsg();
		addPage(page1);
	}

	public static String lng(String key)
	{
		return IntlObj.createMessage("un.asyint", key);
	}
}
