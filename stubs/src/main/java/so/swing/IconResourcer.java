// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing;

import java.net.URL;

import javax.swing.ImageIcon;

/** Icons from the classpath. */
public class IconResourcer {
  /** The image at that classpath path, or null when there is none. */
  public static ImageIcon getIcon(String path) {
    URL url = path == null ? null : IconResourcer.class.getClassLoader().getResource(path);
    return url == null ? null : new ImageIcon(url);
  }
}
