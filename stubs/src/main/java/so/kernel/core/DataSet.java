// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of named children. Documents and rows keep a key part and a normal part: where a set has
 * no child of the name asked, ds and de look inside its children "keys" and "normal".
 */
public class DataSet extends Data {
  private LinkedHashMap<String, Data> children = new LinkedHashMap<String, Data>();

  /** Walks a tree: check chooses the data on which the two apply methods run. */
  public interface RunnableOnData {
    boolean check(Data data);

    void applyBeforeTree(Data data);

    void applyAfterTree(Data data);
  }

  public DataSet() {
    this("");
  }

  public DataSet(String name) {
    super(name);
  }

  private Data find(String name) {
    Data d = children.get(name);
    if (d != null) return d;
    for (String part : new String[] {"keys", "normal"}) {
      Data p = children.get(part);
      if (p instanceof DataSet && ((DataSet) p).children.get(name) != null) return ((DataSet) p).children.get(name);
    }
    return null;
  }

  /** The child set of that name, or null. */
  public DataSet ds(String name) {
    Data d = find(name);
    return d instanceof DataSet ? (DataSet) d : null;
  }

  public DataSet getDataSet(String name) {
    return ds(name);
  }

  /** The child field of that name, or null. */
  public DataField de(String name) {
    Data d = find(name);
    return d instanceof DataField ? (DataField) d : null;
  }

  /** The data at a dotted path below this set ("TAR.HSC.NB1"), or null. */
  public Data getData(String path) {
    Data d = this;
    for (String part : path.split("\\.")) {
      if (!(d instanceof DataSet)) return null;
      d = ((DataSet) d).find(part);
    }
    return d;
  }

  /** The child set of that name, added when there is none. */
  public DataSet seg(String name) {
    DataSet d = ds(name);
    return d != null ? d : (DataSet) addData(new DataSet(name));
  }

  /** Adds a field that takes any content, or returns the one already there. */
  public DataField add(String name) {
    return add(name, null);
  }

  /** Adds a field of that type, or returns the one already there. */
  public DataField add(String name, Class<?> type) {
    DataField d = de(name);
    return d != null ? d : (DataField) addData(new DataField(name, type));
  }

  /** Adds a child under its own name, replacing one of the same name. */
  public Data addData(Data data) {
    data.parent = this;
    children.put(data.getName(), data);
    return data;
  }

  protected void removeData(Data data) {
    children.values().remove(data);
    data.parent = null;
  }

  protected void renameChildren(List<Data> inOrder, List<String> names) {
    children.clear();
    for (int i = 0; i < inOrder.size(); i++) {
      inOrder.get(i).name = names.get(i);
      children.put(names.get(i), inOrder.get(i));
    }
  }

  /** The number of direct children. */
  public int sizePos() {
    return children.size();
  }

  /** The direct child at that position, from 0. */
  public Data getDataPos(int position) {
    return new ArrayList<Data>(children.values()).get(position);
  }

  public List<Data> getChildren() {
    return new ArrayList<Data>(children.values());
  }

  /** Every field below this set, in tree order. */
  public List<DataField> getFields() {
    List<DataField> list = new ArrayList<DataField>();
    for (Data d : children.values()) {
      if (d instanceof DataField) list.add((DataField) d);
      else list.addAll(((DataSet) d).getFields());
    }
    return list;
  }

  public void setEnabled(boolean enabled) {
    for (Data d : children.values()) d.setEnabled(enabled);
  }

  public void addMessage(String message, int eventId) {
    for (DataField f : getFields()) f.addMessage(message, eventId);
  }

  public void doDownwards(RunnableOnData runnable) {
    boolean chosen = runnable.check(this);
    if (chosen) runnable.applyBeforeTree(this);
    for (Data d : getChildren()) {
      if (d instanceof DataSet) ((DataSet) d).doDownwards(runnable);
      else if (runnable.check(d)) {
        runnable.applyBeforeTree(d);
        runnable.applyAfterTree(d);
      }
    }
    if (chosen) runnable.applyAfterTree(this);
  }

  /** A deep copy, of the same class. */
  @Override
  public Object clone() {
    DataSet copy = (DataSet) super.clone();
    copy.children = new LinkedHashMap<String, Data>();
    for (Map.Entry<String, Data> e : children.entrySet()) copy.addData((Data) e.getValue().clone());
    return copy;
  }

  @Override
  public String toString() {
    return getPath() + children.values();
  }
}
