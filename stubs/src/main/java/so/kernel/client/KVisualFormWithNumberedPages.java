// Stand-in for the desktop framework's class of the same name, written from this module's calls.
package so.kernel.client;

import so.kernel.core.KNumberedSubDataSet;

/** A form with one page per row of a numbered set of the document, each tab titled by the rank. */
public abstract class KVisualFormWithNumberedPages extends VisualForm {
  private final String rowSetName;

  public KVisualFormWithNumberedPages(String title, String rowSetName, int addEventId, int deleteEventId) {
    super(title);
    this.rowSetName = rowSetName;
  }

  public abstract KVisualPage getVisualPage(int number);

  /** One page per row of the set, attached to that row. */
  public void initializePages() {
    KNumberedSubDataSet rows = (KNumberedSubDataSet) getVisualDocument().getDocument().ds(rowSetName);
    for (int n = 1; rows != null && n <= rows.countDocuments(); n++) {
      KVisualPage page = getVisualPage(n);
      page.setAttachedDataSet(rows.getDocument(n));
      addPage(page, String.valueOf(n));
    }
  }
}
