// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.client.facets;

import javax.swing.JTable;

import so.kernel.core.DataField;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

/** A table over the rows a field holds, shown through its controller (which gives the table its model). */
public class VisualFacetJTable implements VisualFacet {
  private final DataField rowsField;
  private final TableFacetController controller;

  public VisualFacetJTable(DataField rowsField, JTable table, TableFacetController controller, boolean editable) {
    this.rowsField = rowsField;
    this.controller = controller;
  }

  public void refresh() {
    controller.setRows((SubDataSet) rowsField.getContent());
  }
}
