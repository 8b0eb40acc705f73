// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing;

import javax.swing.JTable;

/** The framework's table. */
public class KTable extends JTable {
  public KTable() {
    super();
  }
}
