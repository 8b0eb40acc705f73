// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** A set of rows: getAll(), ds("all") and getDataSet("all") are the rows themselves. */
public class SubDataSet extends DataSet {
  public SubDataSet(String name) {
    super(name);
  }

  public DataSet getAll() {
    return this;
  }

  @Override
  public DataSet ds(String name) {
    return "all".equals(name) ? this : super.ds(name);
  }

  /** The row at that position, from 0. */
  public Data getAllAt(int position) {
    return getDataPos(position);
  }
}
