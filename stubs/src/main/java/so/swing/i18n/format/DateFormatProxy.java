// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing.i18n.format;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/** A named date format: a new DateFormat of its pattern on each call. */
public class DateFormatProxy {
  private final String pattern;

  public DateFormatProxy(String pattern) {
    this.pattern = pattern;
  }

  public DateFormat getDateFormat() {
    SimpleDateFormat f = new SimpleDateFormat(pattern);
    f.setLenient(false);
    return f;
  }
}
