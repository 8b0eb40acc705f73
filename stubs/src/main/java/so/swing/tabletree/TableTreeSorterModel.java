// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing.tabletree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/** A table over a tree of Nodes: its rows are the tree's nodes in tree order, all expanded. */
public class TableTreeSorterModel extends AbstractTableModel {
  private final String[] names;
  private final Class<?>[] classes;
  private final boolean[] editable;
  private final Node root = new Node(new Object[0]);
  final DefaultTreeModel treeModel = new DefaultTreeModel(root);
  private boolean rootVisible = true;

  public TableTreeSorterModel(TableTreeData data, String[] names, Class<?>[] classes, boolean[] editable) {
    this.names = names;
    this.classes = classes;
    this.editable = editable;
  }

  public Object getRoot() {
    return root;
  }

  public Node addMainNode(Object[] values) {
    return addChildNode(root, values);
  }

  public Node addChildNode(Node parent, Object[] values) {
    Node node = new Node(values);
    parent.add(node);
    treeModel.reload();
    fireTableDataChanged();
    return node;
  }

  void setRootVisible(boolean visible) {
    rootVisible = visible;
    fireTableDataChanged();
  }

  /** The nodes shown, in tree order. */
  List<Node> rows() {
    List<Node> rows = new ArrayList<Node>();
    for (Enumeration<TreeNode> e = root.preorderEnumeration(); e.hasMoreElements();) {
      Node n = (Node) e.nextElement();
      if (n != root || rootVisible) rows.add(n);
    }
    return rows;
  }

  Node nodeAt(int row) {
    List<Node> rows = rows();
    return row >= 0 && row < rows.size() ? rows.get(row) : null;
  }

  public int getRowCount() {
    return rows().size();
  }

  public int getColumnCount() {
    return names.length;
  }

  public String getColumnName(int column) {
    return names[column];
  }

  public Class<?> getColumnClass(int column) {
    return classes != null && column < classes.length ? classes[column] : Object.class;
  }

  public boolean isCellEditable(int row, int column) {
    return editable != null && column < editable.length && editable[column];
  }

  public Object getValueAt(int row, int column) {
    Node n = nodeAt(row);
    Object[] v = n == null ? null : n.getValues();
    return v != null && column < v.length ? v[column] : null;
  }

  public void setValueAt(Object value, int row, int column) {
    Node n = nodeAt(row);
    if (n != null && column < n.getValues().length) n.getValues()[column] = value;
    fireTableCellUpdated(row, column);
  }
}
