// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing.tabletree;

import javax.swing.tree.DefaultMutableTreeNode;

/** A row of a tree table: its cell values are its user object. */
public class Node extends DefaultMutableTreeNode {
  public Node(Object[] values) {
    super(values);
  }

  public Object[] getValues() {
    return (Object[]) getUserObject();
  }
}
