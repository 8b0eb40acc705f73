// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package un.adtcommons.client.swing;

import java.util.Date;

import un.kernel.client.FormatDictionary;

/** The cell renderer of the tables: dates in the "Date" format, other values as text. */
public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
  @Override
  protected void setValue(Object value) {
    if (value instanceof Date) setText(FormatDictionary.getInstance().getDateFormat("Date").getDateFormat().format(value));
    else super.setValue(value);
  }
}
