// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A field: a content of one type (String, Integer, BigDecimal, Date, Boolean, or any Object when
 * no type is given), an enabled flag, error messages and the rules run when it changes.
 */
public class DataField extends Data {
  /** Dates travel as text in this form (data files, getString). */
  public static final String DATE_PATTERN = "yyyy-MM-dd";

  private final Class<?> type;
  private Object content;
  private Object originalContent;
  private boolean enabled = true;
  private List<Object[]> messages = new ArrayList<Object[]>();
  private RuleTable rules = new RuleTable();

  public DataField(String name, Class<?> type) {
    super(name);
    this.type = type;
  }

  /** A field whose content is the given set: the rows a table facet shows. */
  public DataField(String name, DataSet set) {
    this(name, (Class<?>) null);
    this.content = set;
  }

  public Class<?> getType() {
    return type;
  }

  public Object getContent() {
    return content;
  }

  /**
   * Converts the value to the field's type and stores it; when the content changes, the field's
   * messages are cleared and its DATA_CHANGED rules run. False when the value does not convert.
   */
  public boolean tryToSetContent(Object value) {
    Object converted;
    try {
      converted = convert(value);
    } catch (RuntimeException | ParseException e) {
      return false;
    }
    if (converted == null ? content == null : converted.equals(content)) return true;
    content = converted;
    messages.clear();
    Document doc = getDocument();
    if (doc != null) {
      doc.notifyChanged();
      doc.fire(new KernelEvent(this, KernelEventConstants.DATA_CHANGED));
    } else {
      rules.run(new KernelEvent(this, KernelEventConstants.DATA_CHANGED));
    }
    return true;
  }

  public boolean tryToSetContentNull() {
    return tryToSetContent(null);
  }

  private Object convert(Object v) throws ParseException {
    if (v instanceof String && type != String.class && type != null && ((String) v).trim().isEmpty()) return null;
    if (v == null || type == null) return v;
    if (type == String.class) return v instanceof Date ? format((Date) v) : (v.toString().isEmpty() ? null : v.toString());
    if (type == Integer.class) return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : Integer.valueOf(v.toString().trim());
    if (type == BigDecimal.class) return v instanceof BigDecimal ? v : new BigDecimal(v.toString().trim());
    if (type == Boolean.class) return v instanceof Boolean ? v : Boolean.valueOf(v.toString().trim());
    if (type == Date.class) return v instanceof Date ? new Date(((Date) v).getTime()) : new SimpleDateFormat(DATE_PATTERN).parse(v.toString().trim());
    return type.cast(v);
  }

  private static String format(Date d) {
    return new SimpleDateFormat(DATE_PATTERN).format(d);
  }

  /** The content as text (a date as yyyy-MM-dd), or the default when there is none. */
  public String getString(String defaultValue) {
    if (content == null) return defaultValue;
    return content instanceof Date ? format((Date) content) : content.toString();
  }

  public String getContentString() {
    return getString(null);
  }

  public int getInt(int defaultValue) {
    if (content instanceof Number) return ((Number) content).intValue();
    if (content == null) return defaultValue;
    try {
      return Integer.parseInt(content.toString().trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public int getInt() {
    return getInt(0);
  }

  public Integer getContentInteger() {
    return content == null ? null : Integer.valueOf(getInt(0));
  }

  /** The current content becomes the original one. */
  public void changeOriginalContent() {
    originalContent = content;
  }

  public Object getOriginalContent() {
    return originalContent;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled == enabled) return;
    this.enabled = enabled;
    Document doc = getDocument();
    if (doc != null) doc.notifyChanged();
  }

  public void addMessage(String message, int eventId) {
    messages.add(new Object[] {message, eventId});
    Document doc = getDocument();
    if (doc != null) doc.notifyChanged();
  }

  /** The messages put by the rules of that event, or all of them for IMPOSSIBLE_EVENT. */
  public void clearMessages(int eventId) {
    messages.removeIf(m -> eventId == KernelEventConstants.IMPOSSIBLE_EVENT || (Integer) m[1] == eventId);
    Document doc = getDocument();
    if (doc != null) doc.notifyChanged();
  }

  public void clearMessages(KernelEvent event) {
    clearMessages(event.getID());
  }

  public List<String> getMessages() {
    List<String> list = new ArrayList<String>();
    for (Object[] m : messages) list.add((String) m[0]);
    return list;
  }

  public void addRule(Rule rule, int eventId) {
    rules.add(rule, eventId, RuleTable.DEFAULT_PRIORITY);
  }

  RuleTable getRules() {
    return rules;
  }

  @Override
  public Object clone() {
    DataField copy = (DataField) super.clone();
    copy.messages = new ArrayList<Object[]>();
    copy.rules = new RuleTable();
    copy.content = content instanceof DataSet ? ((DataSet) content).clone() : content;
    return copy;
  }

  @Override
  public String toString() {
    return getPath() + "=" + getString("");
  }
}
