// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.DataSet;

/** A table column of String cells. */
public class VisualFacetJTextField extends VisualFacetColumn {
  public VisualFacetJTextField(DataSet rows, JTextField editor) {
    super(rows, editor);
  }

  public Object toCell(Object content) {
    if (content == null) return null;
    if (content instanceof java.util.Date) return un.kernel.client.FormatDictionary.getInstance().getDateFormat("Date").getDateFormat().format(content);
    return content.toString();
  }
}
