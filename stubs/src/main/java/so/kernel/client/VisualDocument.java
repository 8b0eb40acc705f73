// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import so.kernel.core.Document;

/** The screens of a document: its forms. */
public class VisualDocument extends JPanel {
  protected final List<VisualForm> forms = new ArrayList<VisualForm>();
  private Document document;

  public Document getDocument() {
    return document;
  }

  public void setDocument(Document document) {
    this.document = document;
  }

  /** Builds the forms (subclasses add theirs). */
  public void initializeForms() {
  }

  public int getVisualFormCount() {
    return forms.size();
  }

  public VisualForm getVisualFormAt(int index) {
    return forms.get(index);
  }
}
