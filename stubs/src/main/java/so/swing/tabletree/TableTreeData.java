// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.swing.tabletree;

/** The data holder a tree table model is built on. */
public class TableTreeData {
}
