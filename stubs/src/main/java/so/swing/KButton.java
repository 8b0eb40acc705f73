// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/** A button named by its icon, listening to itself: subclasses override actionPerformed. */
public class KButton extends JButton implements ActionListener {
  public KButton(String iconName) {
    Icon icon = IconResourcer.getIcon("img/" + iconName + ".gif");
    if (icon != null) setIcon(icon);
    else setText(iconName);
    setName(iconName);
    addActionListener(this);
  }

  public void actionPerformed(ActionEvent e) {
  }
}
