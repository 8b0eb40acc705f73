// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** The common type of DataSet and DataField: a named node of a document's tree. */
public abstract class Data implements MessageDestination, Cloneable {
  protected String name;
  protected DataSet parent;

  protected Data(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public DataSet getParent() {
    return parent;
  }

  /** The document this node belongs to, or null for a free set. */
  public Document getDocument() {
    Data d = this;
    while (d != null && !(d instanceof Document)) d = d.parent;
    return (Document) d;
  }

  /** The dotted path from the document (or the free root) down to this node. */
  public String getPath() {
    if (parent == null) return "";
    String p = parent.getPath();
    return p.isEmpty() ? name : p + "." + name;
  }

  public abstract void setEnabled(boolean enabled);

  @Override
  public Object clone() {
    try {
      Data copy = (Data) super.clone();
      copy.parent = null;
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
