// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package un.adtcommons.client.swing;

import un.kernel.client.FormatDictionary;

/** Shows numbers in the dictionary's number format of a name (e.g. "WGT"). */
public class NumberTableCellRenderer extends DefaultTableCellRenderer {
  private final String formatName;

  public NumberTableCellRenderer(String formatName) {
    this.formatName = formatName;
  }

  @Override
  protected void setValue(Object value) {
    if (value instanceof Number) setText(FormatDictionary.getInstance().getNumberFormat(formatName).format(value));
    else super.setValue(value);
  }
}
