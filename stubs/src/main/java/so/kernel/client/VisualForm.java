// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/** A form of a visual document: one tab per page (no tabs for a lone page when so asked). */
public class VisualForm extends JPanel {
  private final List<VisualPage> pages = new ArrayList<VisualPage>();
  private final List<String> titles = new ArrayList<String>();
  private final JTabbedPane tabs = new JTabbedPane();
  private VisualDocument visualDocument;

  public VisualForm() {
    super(new BorderLayout());
  }

  public VisualForm(String title) {
    this();
    setName(title);
  }

  /** Builds the pages (subclasses add theirs). */
  public void initializePages() {
  }

  /** Adds a page, its tab titled by the form's title (or the page's name when the form has none). */
  public void addPage(VisualPage page) {
    addPage(page, getName() != null ? getName() : page.getName());
  }

  protected void addPage(VisualPage page, String title) {
    page.form = this;
    pages.add(page);
    titles.add(title);
    removeAll();
    tabs.removeAll();
    if (pages.size() == 1 && !isTabbedPaneAlwaysVisible()) {
      add(new JScrollPane(page), BorderLayout.CENTER);
    } else {
      for (int i = 0; i < pages.size(); i++) tabs.addTab(titles.get(i), new JScrollPane(pages.get(i)));
      add(tabs, BorderLayout.CENTER);
    }
    revalidate();
  }

  public boolean isTabbedPaneAlwaysVisible() {
    return true;
  }

  /** The page shown, or null when there is none. */
  public VisualPage getSelectedPage() {
    if (pages.isEmpty()) return null;
    int i = tabs.getTabCount() == 0 ? 0 : tabs.getSelectedIndex();
    return i < 0 ? null : pages.get(i);
  }

  public VisualPage getVisualPageAt(int index) {
    return pages.get(index);
  }

  public int getVisualPageCount() {
    return pages.size();
  }

  public VisualDocument getVisualDocument() {
    return visualDocument;
  }

  public void setVisualDocument(VisualDocument visualDocument) {
    this.visualDocument = visualDocument;
  }
}
