package un.asyint.sad.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * <p>
 * Title: VF_SADLink
 * </p>
 * <p>
 * Description: Visual Form class is responsible for graphical initialization
 * and graphical outlook.
 * </p>
 */
public class VF_SADLink extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_SADLink() {
		super(lng("Gen. Seg."));
	}

	/**
	 * This form holds a single page, the general segment.
	 */
	public void initializePages() {
		addPage(new VP_SADLink());
	}

	/**
	 * Labels are looked up under "un.asyint", like the other forms.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyint", property);
	}
}
