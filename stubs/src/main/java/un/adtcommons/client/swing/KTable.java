// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package un.adtcommons.client.swing;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/** A table with a header font, a row height and, unless asked, no automatic resizing. */
public class KTable extends so.swing.KTable {
  public KTable(Font headerFont, int rowHeight, boolean autoResizing) {
    super();
    getTableHeader().setFont(headerFont);
    getTableHeader().setReorderingAllowed(false);
    setRowHeight(rowHeight);
    if (!autoResizing) setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  /** Sets each column's width and its cells' alignment (SwingConstants), in column order. */
  public void customizeTable(int[] widths, int[] alignments) {
    for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
      TableColumn column = getColumnModel().getColumn(i);
      if (widths != null && i < widths.length) column.setPreferredWidth(widths[i]);
      if (alignments == null || i >= alignments.length) continue;
      if (!(column.getCellRenderer() instanceof javax.swing.table.DefaultTableCellRenderer)) column.setCellRenderer(new DefaultTableCellRenderer());
      ((javax.swing.table.DefaultTableCellRenderer) column.getCellRenderer()).setHorizontalAlignment(alignments[i]);
    }
  }
}
