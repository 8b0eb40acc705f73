// Stand-in for the scanning module's page, written from this module's calls.
package un.asyscan.scan.client;

import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;

/** The scanned document's fields: declarant, document code and name, reference and date. */
public class VP_Scan extends AWVisualTemplate {
  private static final long serialVersionUID = 1L;
  private transient ElfField fldDec = elfFieldPool.getElfField();
  private transient ElfField fldCod = elfFieldPool.getElfField();
  private transient ElfField fldNam = elfFieldPool.getElfField();
  private transient ElfField fldRef = elfFieldPool.getElfField();
  private transient ElfField fldDat = elfFieldPool.getElfField();

  public VP_Scan() {
    super("asyscan.SCN", 600, 200);
    initVisualControlsI18n();
  }

  public void initVisualControls() {
    addTitleStripeAndFlag(0, 0, 600, 24, "Scanned document");
    add(20, 40, 140, 18, "Declarant");
    add(20, 65, 140, 18, "Document code");
    add(20, 90, 140, 18, "Document name");
    add(20, 115, 140, 18, "Reference");
    add(20, 140, 140, 18, "Date");
    add(170, 40, 120, 18, fldDec, "Declarant - code");
    add(170, 65, 80, 18, fldCod, "Document code");
    add(170, 90, 400, 18, fldNam, "Document name");
    add(170, 115, 250, 18, fldRef, "Document reference");
    add(170, 140, 100, 18, fldDat, "Document date");
  }

  public void initFacets() {
    addFacetText(fldDec, ds("DEC").de("COD"), "X17");
    addFacetText(fldCod, ds("DOC").de("COD"), "X4");
    addFacetText(fldNam, ds("DOC").de("NAM"), "X70");
    addFacetText(fldRef, ds("DOC").de("REF"), "X35");
    addFacetDate(fldDat, ds("DOC").de("DAT"), "Date");
  }

  /** Under View nothing is edited; the name always comes from the code. */
  public void initRules() {
    if (getDocument().getTransaction() == null) getDocument().setEnabled(false);
    ds("DOC").de("NAM").setEnabled(false);
  }
}
