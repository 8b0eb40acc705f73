// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

import so.kernel.core.interfaces.DocumentInterface;

/** A numbered row: its rank in keys.RNK, its other fields under keys and normal. */
public class KNumberedSubDocument extends DataSet implements DocumentInterface {
  public KNumberedSubDocument() {
    super("row");
    seg("keys").add("RNK", Integer.class);
    seg("normal");
  }

  public int getRank() {
    return de("RNK").getInt(0);
  }
}
