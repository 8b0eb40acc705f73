// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing.tabletree;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

/** A table whose rows are the rows of a tree: the first column shows each node indented by depth. */
public class KTableTree extends JTable {
  private final TableTreeSorterModel model;
  private final JTree tree;

  public KTableTree(TableTreeSorterModel model) {
    super(model);
    this.model = model;
    this.tree = new JTree(model.treeModel) {
      public void setRootVisible(boolean visible) {
        super.setRootVisible(visible);
        KTableTree.this.model.setRootVisible(visible);
      }

      /** The path of the node on that row of the table. */
      public TreePath getPathForRow(int row) {
        Node n = KTableTree.this.model.nodeAt(row);
        return n == null ? null : new TreePath(n.getPath());
      }

      public int getRowCount() {
        return KTableTree.this.model.getRowCount();
      }
    };
    getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
      public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int row, int column) {
        super.getTableCellRendererComponent(t, v, s, f, row, column);
        Node n = KTableTree.this.model.nodeAt(row);
        int depth = n == null ? 0 : n.getLevel() - (tree.isRootVisible() ? 0 : 1);
        setBorder(BorderFactory.createEmptyBorder(0, 4 + 16 * depth, 0, 0));
        return this;
      }
    });
  }

  public JTree getTree() {
    return tree;
  }
}
