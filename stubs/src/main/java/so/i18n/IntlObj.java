// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Messages of the screens: a key's text from a resource bundle, or the key itself. */
public class IntlObj {
  public static String createMessage(String bundle, String key) {
    try {
      return ResourceBundle.getBundle(bundle).getString(key);
    } catch (MissingResourceException | NullPointerException e) {
      return key;
    }
  }
}
