// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.DataSet;

/** A table column of BigDecimal cells. */
public class VisualFacetBigDecimal extends VisualFacetColumn {
  public VisualFacetBigDecimal(DataSet rows, JTextField editor) {
    super(rows, editor);
  }

  public Object toCell(Object content) {
    if (content == null) return null;
    java.math.BigDecimal n = number(content);
    return n;
  }
}
