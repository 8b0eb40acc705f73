// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** A binding between data and a control, shown again whenever the document changes. */
public interface VisualFacet {
  void refresh();
}
