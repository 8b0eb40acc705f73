// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing;

import javax.swing.JOptionPane;

/** The framework's option pane: JOptionPane's dialogs. */
public class KOptionPane extends JOptionPane {
}
