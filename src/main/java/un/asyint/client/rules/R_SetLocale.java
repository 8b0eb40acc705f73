package un.asyint.client.rules;

import java.util.Locale;

import javax.swing.JComponent;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Puts the screens of the module in the user's locale when the document starts: the components
 * created afterwards (popup menus, dialogs) take their locale and orientation from it.
 */
public class R_SetLocale extends Rule {

	protected void apply(KernelEvent e) {
		JComponent.setDefaultLocale(Locale.getDefault());
	}

}
