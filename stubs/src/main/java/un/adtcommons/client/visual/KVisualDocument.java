// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package un.adtcommons.client.visual;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;

/** A visual document with a title and one tab per form. */
public class KVisualDocument extends VisualDocument {
  private final JTabbedPane tabs = new JTabbedPane();
  private String title;

  public KVisualDocument() {
    super();
    setLayout(new BorderLayout());
    add(tabs, BorderLayout.CENTER);
  }

  public void setTitle(String title) {
    this.title = title;
    setName(title);
  }

  public String getTitle() {
    return title;
  }

  public void addForm(VisualForm form) {
    form.setVisualDocument(this);
    forms.add(form);
    tabs.addTab(form.getName(), form);
  }

  /** The form shown, or null when there is none. */
  public VisualForm currentSelectedForm() {
    int i = tabs.getSelectedIndex();
    return i < 0 ? null : forms.get(i);
  }
}
