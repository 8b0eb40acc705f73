// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

/** A named operation on a document (View, Update, Request Transfer...). */
public class AbstractOperation {
  private final String name;

  public AbstractOperation(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** An operation equals another of the same name. */
  @Override
  public boolean equals(Object o) {
    return o instanceof AbstractOperation && name.equals(((AbstractOperation) o).name);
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
