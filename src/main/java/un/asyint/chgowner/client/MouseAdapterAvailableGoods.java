/*
 * Shows a one-item context menu on the current goods table of VP_ChangeOwnership, and choosing the
 * item passes the clicked tree node back to processSelectedGoods on that page. All three mouse
 * callbacks go through one check. The menu appears only for a popup trigger on an enabled
 * component, over a real row whose node the root's isNodeChild check rejects.
 */
package un.asyint.chgowner.client;

import java.awt.ComponentOrientation;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import so.i18n.IntlObj;
import so.swing.IconResourcer;
import so.swing.tabletree.KTableTree;
import so.swing.tabletree.Node;

public class MouseAdapterAvailableGoods extends MouseAdapter {

  private VP_ChangeOwnership vp;

  public MouseAdapterAvailableGoods(VP_ChangeOwnership vp) {
    this.vp = vp;
  }

  /**
   * Clicked, pressed and released are handled alike because platforms report the popup trigger on
   * different mouse events.
   */
  public void mouseClicked(MouseEvent event) {
    showMenu(event);
  }

  public void mousePressed(MouseEvent event) {
    showMenu(event);
  }

  public void mouseReleased(MouseEvent event) {
    showMenu(event);
  }

  private void showMenu(MouseEvent event) {
    if (event.isPopupTrigger() && event.getComponent().isEnabled()) {
      KTableTree table = vp.getCurrentGoodsTable();
      int row = table.rowAtPoint(event.getPoint());
      Node node;
      Node rootNode;
      // rowAtPoint returns -1 outside the rows, so no menu appears there.
      if (row != -1) {
        TreePath tp = table.getTree().getPathForRow(row);

        if (tp != null) {
          rootNode = (Node) vp.getCurrentGoodsModel().getRoot();
          node = (Node) tp.getLastPathComponent();
          // Nodes that the root reports as its children get no menu, so only deeper nodes can be
          // selected as goods.
          if (rootNode.isNodeChild(node)) {
            return;
          }
          showPopupMenu(event, node);
        }
      }
    }
  }

  private void showPopupMenu(MouseEvent event, final Node path) {
    final JPopupMenu menu = new JPopupMenu();
    JMenuItem item = new JMenuItem(lng("Select goods"),
        IconResourcer.getIcon("img/Update_Operation.gif"));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The node captured when the menu was built is passed on, not whatever row is selected
        // when the item is chosen.
        vp.processSelectedGoods(path);
      }
    });
    menu.add(item);
    // The menu orientation follows the default locale, so right-to-left locales get a mirrored
    // menu.
    menu.applyComponentOrientation(ComponentOrientation.getOrientation(JComponent.getDefaultLocale()));
    menu.show(event.getComponent(), event.getX(), event.getY());
  }

  private static String lng(String property) {
    return IntlObj.createMessage("un.asyint", property);
  }

}
