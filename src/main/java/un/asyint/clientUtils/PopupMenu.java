package un.asyint.clientUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Shows a popup menu on the component clicked. On a table, the row under the mouse is selected
 * first, so the menu works on that row.
 */
public class PopupMenu extends MouseAdapter {

	private JPopupMenu menu;

	public PopupMenu(JPopupMenu menu) {
		this.menu = menu;
	}

	/**
	 * The popup trigger comes on press on some platforms and on release on others.
	 */
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		if (e.getComponent() instanceof JTable) {
			JTable table = (JTable) e.getComponent();
			int row = table.rowAtPoint(e.getPoint());
			if (row != -1) {
				table.setRowSelectionInterval(row, row);
			}
		}
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

}
