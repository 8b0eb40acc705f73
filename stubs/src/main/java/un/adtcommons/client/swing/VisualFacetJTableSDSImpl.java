// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package un.adtcommons.client.swing;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetColumn;

import un.kernel.client.FormatDictionary;

/**
 * A table over the rows of a set (a field holding it, or the set): one column per title, a cell being the column kind's value of
 * the field at the column's dotted path in the row, or the joined texts of the concatenated fields.
 */
public class VisualFacetJTableSDSImpl implements VisualFacet {
  private final Data rowsField;
  private final String[] titles;
  private final Object[] dataNames;
  private final VisualFacet[] columnKinds;
  private final Map<Integer, List<String>> concatenations;
  private final AbstractTableModel model = new AbstractTableModel() {
    public int getRowCount() {
      return rows().size();
    }

    public int getColumnCount() {
      return titles.length;
    }

    public String getColumnName(int column) {
      return titles[column];
    }

    public Object getValueAt(int row, int column) {
      List<Data> rows = rows();
      return row < rows.size() ? cell((DataSet) rows.get(row), column) : null;
    }
  };

  public VisualFacetJTableSDSImpl(Data rows, JTable table, String[] titles, Object[] dataNames, VisualFacet[] columnKinds,
      boolean editable, boolean sortable, HashMap<Integer, String> numericFormats) {
    this(rows, table, titles, dataNames, columnKinds, editable, sortable, numericFormats, null, null, null);
  }

  public VisualFacetJTableSDSImpl(Data rows, JTable table, String[] titles, Object[] dataNames, VisualFacet[] columnKinds,
      boolean editable, boolean sortable, HashMap<Integer, String> numericFormats, Object unused1, Object unused2,
      Map<Integer, List<String>> concatenations) {
    this.rowsField = rows;
    this.titles = titles;
    this.dataNames = dataNames;
    this.columnKinds = columnKinds;
    this.concatenations = concatenations;
    table.setModel(model);
    for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
      String format = numericFormats == null ? null : numericFormats.get(table.getColumnModel().getColumn(i).getModelIndex());
      table.getColumnModel().getColumn(i).setCellRenderer(format != null ? new NumberTableCellRenderer(format) : new DefaultTableCellRenderer());
    }
  }

  private List<Data> rows() {
    Object content = rowsField instanceof DataField ? ((DataField) rowsField).getContent() : rowsField;
    return content instanceof DataSet ? ((DataSet) content).getChildren() : new ArrayList<Data>();
  }

  private Object cell(DataSet row, int column) {
    List<String> joined = concatenations == null ? null : concatenations.get(column);
    if (joined != null) {
      StringBuilder sb = new StringBuilder();
      for (String path : joined) {
        Object v = content(row, path);
        if (v == null) continue;
        if (sb.length() > 0) sb.append(' ');
        sb.append(v instanceof Date ? FormatDictionary.getInstance().getDateFormat("Date").getDateFormat().format(v) : v);
      }
      return sb.toString();
    }
    Object v = content(row, String.valueOf(dataNames[column]));
    VisualFacet kind = columnKinds == null || column >= columnKinds.length ? null : columnKinds[column];
    return kind instanceof VisualFacetColumn ? ((VisualFacetColumn) kind).toCell(v) : v;
  }

  private static Object content(DataSet row, String path) {
    Data d = row.getData(path);
    return d instanceof DataField ? ((DataField) d).getContent() : null;
  }

  /** Shows the rows again (the columns, their widths and renderers stay). */
  public void refresh() {
    model.fireTableDataChanged();
  }
}
