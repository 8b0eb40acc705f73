// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.server.Server;

/**
 * A document: a data set with its rules, its started operation, and the way to the server
 * stand-in (middle events, final actions, reference tables).
 */
public class Document extends DataSet implements so.kernel.core.interfaces.DocumentInterface {
  private final RuleTable rules = new RuleTable();
  private final List<Runnable> changeListeners = new ArrayList<Runnable>();
  private AbstractOperation startedOperation;
  private AbstractOperation finalAction;
  private String documentStatus;
  private DocumentHost host;

  public Document() {
    super("");
    name = getClass().getSimpleName();
  }

  public void addRule(Rule rule, int eventId) {
    rules.add(rule, eventId, RuleTable.DEFAULT_PRIORITY);
  }

  public void addRule(Rule rule, int eventId, int priority) {
    rules.add(rule, eventId, priority);
  }

  public void addRule(Rule rule, KernelEvent event) {
    addRule(rule, event.getID());
  }

  /**
   * Runs the rules of the event's id registered on its source and on the document, by priority,
   * until the event is consumed; then the desktop closes the document or starts the operation
   * the event asks for.
   */
  public void fire(KernelEvent event) {
    List<Object[]> list = new ArrayList<Object[]>();
    if (event.getSource() instanceof DataField) list.addAll(((DataField) event.getSource()).getRules().forEvent(event.getID()));
    list.addAll(rules.forEvent(event.getID()));
    list.sort((a, b) -> Integer.compare((Integer) a[2], (Integer) b[2]));
    for (Object[] e : list) {
      if (event.isConsumed()) return;
      ((Rule) e[0]).apply(event);
    }
    if (host == null || event.isConsumed()) return;
    if (event.getID() == KernelEventConstants.DO_CLOSE_DOCUMENT) host.close(this);
    if (event instanceof StartOperationEvent) host.startOperation((StartOperationEvent) event);
  }

  /** Sets the operation the desktop started; every one but View ends with a final action. */
  public void setStartedOperation(String operation) {
    startedOperation = operation == null ? null : new AbstractOperation(operation);
    finalAction = operation == null || "View".equals(operation) ? null : startedOperation;
  }

  public AbstractOperation getStartedOperation() {
    return startedOperation;
  }

  public String getOperationClassName() {
    return startedOperation == null ? "" : startedOperation.getName();
  }

  /** The final action of the running operation, or null. */
  public AbstractOperation getTransaction() {
    return finalAction;
  }

  /** Null until the server has stored the document. */
  public String getDocumentStatus() {
    return documentStatus;
  }

  public void setDocumentStatus(String documentStatus) {
    this.documentStatus = documentStatus;
  }

  public void setHost(DocumentHost host) {
    this.host = host;
  }

  public TransactionEvent applyMiddleEvent(int eventId, DataSet data) {
    return Server.getInstance().middleEvent(this, eventId, data);
  }

  /** A reference table from the server: its rows, code and name, the code in that column. */
  public TableModel htModel(String table, int column) {
    DefaultTableModel model = new DefaultTableModel(new Object[] {"Code", "Name"}, 0);
    for (String[] row : Server.getInstance().referenceTable(table)) model.addRow(row);
    return model;
  }

  public void addChangeListener(Runnable listener) {
    changeListeners.add(listener);
  }

  public void notifyChanged() {
    for (Runnable r : new ArrayList<Runnable>(changeListeners)) r.run();
  }

  /** Every message on the document's fields, "path: message". */
  public List<String> getErrors() {
    List<String> list = new ArrayList<String>();
    for (DataField f : getFields()) for (String m : f.getMessages()) list.add(f.getPath() + ": " + m);
    return list;
  }

  /** Lists the document's errors in a dialog. */
  public void setErrorWindowVisible(boolean visible) {
    List<String> errors = getErrors();
    if (visible && !errors.isEmpty()) {
      JOptionPane.showMessageDialog(null, String.join("\n", errors), "Errors", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The final action: each field's DATA_VERIFY rules, then DOCUMENT_VERIFY and
   * DOCUMENT_ALWAYS_VERIFY; on an error or a consumed event the errors are shown and nothing is
   * sent; else the server takes the document and OPERATION_DONE is fired with its reply.
   */
  public boolean performFinalAction() {
    if (finalAction == null) return false;
    for (DataField f : getFields()) f.clearMessages(KernelEventConstants.DATA_VERIFY);
    boolean consumed = false;
    for (DataField f : getFields()) {
      if (f.getRules().forEvent(KernelEventConstants.DATA_VERIFY).isEmpty()) continue;
      KernelEvent e = new PrepareDocumentToSendEvent(f);
      fire(e);
      consumed |= e.isConsumed();
    }
    for (int id : new int[] {KernelEventConstants.DOCUMENT_VERIFY, KernelEventConstants.DOCUMENT_ALWAYS_VERIFY}) {
      KernelEvent e = new KernelEvent(this, id);
      fire(e);
      consumed |= e.isConsumed();
    }
    if (consumed || !getErrors().isEmpty()) {
      setErrorWindowVisible(true);
      return false;
    }
    TransactionEvent te = Server.getInstance().finalAction(this, finalAction.getName());
    if (te.getException() != null) {
      JOptionPane.showMessageDialog(null, te.getException().getMessage(), "Server", JOptionPane.ERROR_MESSAGE);
      return false;
    }
    documentStatus = "Stored";
    fire(new OperationDoneEvent(this, finalAction, te));
    return true;
  }
}
