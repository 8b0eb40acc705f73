// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client.elf;

import javax.swing.JTextField;

/** An input field of a page. */
public class ElfField extends JTextField {
}
