package un.asyint.clientUtils;

import javax.swing.table.AbstractTableModel;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.client.facets.TableFacetController;

/**
 * Table model of a set of rows: one column per field name given, one line per row of the set.
 */
public class TableFacetControllerINT extends TableFacetController {

	private final String[] columnNames;
	private final String[] dataNames;
	private final boolean[] columnEditable;
	private SubDataSet rows;

	private final AbstractTableModel model = new AbstractTableModel() {
		private static final long serialVersionUID = 1L;

		public int getRowCount() {
			return rows == null ? 0 : rows.getAll().sizePos();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		public Object getValueAt(int row, int column) {
			DataField field = field(row, column);
			return field == null ? null : field.getContent();
		}

		public boolean isCellEditable(int row, int column) {
			return columnEditable[column];
		}

		public void setValueAt(Object value, int row, int column) {
			DataField field = field(row, column);
			if (field != null) {
				field.tryToSetContent(value);
			}
		}
	};

	public TableFacetControllerINT(String[] columnNames, String[] dataNames, boolean[] columnEditable) {
		this.columnNames = columnNames;
		this.dataNames = dataNames;
		this.columnEditable = columnEditable;
	}

	/**
	 * Only the data changes: the columns, their widths and renderers stay as the page set them.
	 */
	public void setRows(SubDataSet rows) {
		this.rows = rows;
		model.fireTableDataChanged();
	}

	public AbstractTableModel getParent() {
		return model;
	}

	/**
	 * The row shown on that line, or null.
	 */
	public DataSet getAttDoc(int row) {
		if (rows == null || row < 0 || row >= rows.getAll().sizePos()) {
			return null;
		}
		return (DataSet) rows.getAllAt(row);
	}

	private DataField field(int row, int column) {
		DataSet set = getAttDoc(row);
		return set == null ? null : set.de(dataNames[column]);
	}

}
