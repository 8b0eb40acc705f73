package un.asyint.sad.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualFormWithNumberedPages;
import so.kernel.client.KVisualPage;

/**
 * <p>
 * Title: VF_SADItemLink
 * </p>
 * <p>
 * Description: Visual Form class is responsible for graphical initialization
 * and graphical outlook.
 * </p>
 */
public class VF_SADItemLink extends KVisualFormWithNumberedPages {
	private static final long serialVersionUID = 1L;

	public VF_SADItemLink() {
		// "ITM" and the two numbers are passed to the numbered-pages form as they are.
		super(lng("Items"), "ITM", 1026, 1025);
	}

	/**
	 * Every page number gets a new VP_SADItemLink; pageNumber is not used.
	 */
	public KVisualPage getVisualPage(int pageNumber) {
		return new VP_SADItemLink();
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asyint", property);
	}

}
