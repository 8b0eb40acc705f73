// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.client.facets;

import so.kernel.core.SubDataSet;

/** Shows the rows of a set in a table, for a VisualFacetJTable. */
public abstract class TableFacetController {
  public abstract void setRows(SubDataSet rows);
}
