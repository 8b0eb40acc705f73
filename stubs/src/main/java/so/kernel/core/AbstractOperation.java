// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** A named operation on a document (View, Update, Request Transfer...). Equal to its name. */
public class AbstractOperation {
  private final String name;

  public AbstractOperation(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** An operation equals another of the same name, or the String of its name. */
  @Override
  public boolean equals(Object o) {
    if (o instanceof AbstractOperation) return name.equals(((AbstractOperation) o).name);
    return name.equals(o);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }
}
