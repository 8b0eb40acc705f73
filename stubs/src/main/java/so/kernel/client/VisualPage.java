// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

import javax.swing.JPanel;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/** A page of a form, bound to the document (or to one row of it for a numbered page). */
public class VisualPage extends JPanel {
  private Document document;
  private DataSet attachedDataSet;
  VisualForm form;

  public Document getDocument() {
    return document;
  }

  public void setDocument(Document document) {
    this.document = document;
  }

  /** The row of a numbered page, else the document. */
  public DataSet getAttachedDataSet() {
    return attachedDataSet != null ? attachedDataSet : document;
  }

  public void setAttachedDataSet(DataSet attachedDataSet) {
    this.attachedDataSet = attachedDataSet;
  }

  public VisualDocument getVisualDocument() {
    return form == null ? null : form.getVisualDocument();
  }

  public void initFacets() {
  }

  public void initRules() {
  }
}
