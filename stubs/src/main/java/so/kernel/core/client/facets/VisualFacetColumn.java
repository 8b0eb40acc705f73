// Stand-in for the desktop framework: the common base of its table column facets, written from this module's calls.
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;

/** The kind of a table column over rows: how a field's content becomes the cell's value. */
public abstract class VisualFacetColumn implements VisualFacet {
  protected final DataSet rows;
  protected final JTextField editor;

  protected VisualFacetColumn(DataSet rows, JTextField editor) {
    this.rows = rows;
    this.editor = editor;
  }

  /** The cell value of a content; null stays null. */
  public abstract Object toCell(Object content);

  /** A column is shown by its table's facet. */
  public void refresh() {
  }

  static java.math.BigDecimal number(Object content) {
    if (content instanceof java.math.BigDecimal) return (java.math.BigDecimal) content;
    try {
      return new java.math.BigDecimal(content.toString().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
