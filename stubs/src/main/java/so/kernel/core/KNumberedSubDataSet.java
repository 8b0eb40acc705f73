// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.interfaces.DocumentInterface;

/** Rows numbered from 1, each a copy of the row prototype the document gives. */
public class KNumberedSubDataSet extends SubDataSet {
  private final KNumberedSubDocument prototype;

  public KNumberedSubDataSet(String name, KNumberedSubDocument prototype) {
    super(name);
    this.prototype = prototype;
  }

  /** A new row of this set's kind, in no set. */
  public KNumberedSubDocument newRow() {
    return (KNumberedSubDocument) prototype.clone();
  }

  /** Row n, created (with the rows before it) when missing. */
  public KNumberedSubDocument at(int n) {
    for (int i = countDocuments() + 1; i <= n; i++) {
      KNumberedSubDocument row = newRow();
      row.name = String.valueOf(i);
      addData(row);
      row.de("RNK").tryToSetContent(i);
    }
    Document doc = getDocument();
    if (doc != null) doc.notifyChanged();
    return getDocument(n);
  }

  /** Row n, or null. */
  public KNumberedSubDocument getDocument(int n) {
    return (KNumberedSubDocument) super.ds(String.valueOf(n));
  }

  public int countDocuments() {
    return sizePos();
  }

  /** Removes the row and numbers the rows after it again. */
  public void deleteDocument(DocumentInterface row) {
    removeData((Data) row);
    renumber();
  }

  /** Drops the rows with no content. */
  public void trim() {
    for (Data row : getChildren()) {
      boolean empty = true;
      for (DataField f : ((DataSet) row).getFields()) {
        if (!"RNK".equals(f.getName()) && f.getContent() != null) empty = false;
      }
      if (empty) removeData(row);
    }
    renumber();
  }

  private void renumber() {
    List<Data> rows = getChildren();
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < rows.size(); i++) names.add(String.valueOf(i + 1));
    renameChildren(rows, names);
    for (int i = 0; i < rows.size(); i++) ((DataSet) rows.get(i)).de("RNK").tryToSetContent(i + 1);
    Document doc = getDocument();
    if (doc != null) doc.notifyChanged();
  }
}
