// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.net.URI;

/** Hands a URL to the desktop's browser, or prints it where none can open it. */
public class OSBrowser {
  private static volatile String lastURL;

  public static void displayURL(String url) {
    lastURL = url;
    try {
      if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()
          && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(new URI(url));
        return;
      }
    } catch (Exception e) {
      System.out.println("OSBrowser: " + e);
    }
    System.out.println("OSBrowser: " + url);
  }

  /** The last URL handed over, or null. */
  public static String getLastURL() {
    return lastURL;
  }
}
