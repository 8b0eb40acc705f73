/*
 * Lays out and binds the page showing one item row of the write-off of inputs. The fields are
 * placed in initVisualControls, bound in initFacets to the ITM row returned by getAttachedDataSet,
 * and the row number is locked in initRules. Both initFacets and initRules do nothing unless that
 * row is a KNumberedSubDocument, so a page with no row attached shows empty, unbound fields.
 */
package un.asyint.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyint.C_asyint;

/**
 * Item page of the write-off of inputs: one page per ITM row, bound to the row the form attached
 * to it.
 */
public class VP_Itm extends AWVisualTemplate implements C_asyint {
	private static final long serialVersionUID = 1L;

	private transient ElfField Fld_32 = elfFieldPool.getElfField();
	private transient ElfField Fld_33a = elfFieldPool.getElfField();
	private transient ElfField Fld_33b = elfFieldPool.getElfField();
	private transient ElfField Fld_34 = elfFieldPool.getElfField();
	private transient ElfField Ftx_31 = elfFieldPool.getElfField();
	private transient ElfField Fld_31n = elfFieldPool.getElfField();
	private transient ElfField Fld_38 = elfFieldPool.getElfField();
	private transient ElfField Fld_41 = elfFieldPool.getElfField();
	private transient ElfField Fld_val = elfFieldPool.getElfField();

	public VP_Itm() {
		// 945 by 420 holds the stripe and the bordered area, which ends at y 340 (offy 24 + 16 +
		// 300).
		super("asyint.ITM", 945, 420);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		// Everything below the title is shifted by offy, the height of the stripe
		int offy = 24;

		addTitleStripeAndFlag(0, 0, 945, 24, lng("Previous declaration - Item"));
		// The border has no title; its 300 pixels of height hold the rows from offy + 30 down to
		// the value field at offy + 260.
		addTitledBorder(10, offy + 16, 920, 300, "");

		add(30, offy + 30, 80, 18, lng("32 Item"));
		add(130, offy + 30, 200, 18, lng("33 Commodity code"));
		add(350, offy + 30, 150, 18, lng("34 Country of origin"));
		add(30, offy + 90, 300, 18, lng("31 Description of goods"));
		add(560, offy + 90, 150, 18, lng("Number of packages"));
		add(560, offy + 140, 150, 18, lng("38 Net mass (kg)"));
		add(560, offy + 190, 150, 18, lng("41 Supplementary units"));
		add(560, offy + 240, 150, 18, lng("Value"));

		add(30, offy + 50, 60, 18, Fld_32, lng("Item number"));
		add(130, offy + 50, 110, 18, Fld_33a, lng("Commodity code - HS code"));
		add(245, offy + 50, 50, 18, Fld_33b, lng("Commodity code - precision"));
		add(350, offy + 50, 50, 18, Fld_34, lng("Country of origin - code"));
		add(30, offy + 110, 500, 160, Ftx_31, lng("Description of goods"));
		add(560, offy + 110, 150, 18, Fld_31n, lng("Number of packages"));
		add(560, offy + 160, 150, 18, Fld_38, lng("Net mass (kg)"));
		add(560, offy + 210, 150, 18, Fld_41, lng("Supplementary units"));
		add(560, offy + 260, 150, 18, Fld_val, lng("Value"));
	}

	public void initFacets() {
		DataSet itm = getAttachedDataSet();
		// Without its row the page shows nothing
		if (getDocument() == null || !(itm instanceof KNumberedSubDocument))
			return;

		// RNK is the row's own number, shown with the Itm_Nbr format.
		addFacetNumeric(Fld_32, itm.de("RNK"), "Itm_Nbr");
		// The commodity code is split in two, NB1 and NB2 under TAR.HSC, as D_asyint builds it for
		// each item.
		addFacetText(Fld_33a, itm.ds("TAR").ds("HSC").de("NB1"), "X8");
		addFacetText(Fld_33b, itm.ds("TAR").ds("HSC").de("NB2"), "X4");
		addFacetText(Fld_34, itm.ds("GDS").ds("ORG").de("CTY"), "A2");
		// The description is a memo, the only field spanning several rows of the layout (160
		// pixels high).
		addFacetMemo(Ftx_31, itm.ds("GDS").de("DSC"), "X210*5*42");
		addFacetNumeric(Fld_31n, itm.ds("PCK").de("NBR"), "Pack_Nbr");
		addFacetNumeric(Fld_38, itm.ds("VIT").ds("WGT").de("NET"), "WGT");
		addFacetNumeric(Fld_41, itm.ds("SUP").de("QTY"), "SUP");
		addFacetNumeric(Fld_val, itm.ds("VAL").de("CUR"), "OthCurVal");
	}

	/**
	 * The rank is the row's number, never typed.
	 */
	public void initRules() {
		// The same type check as in initFacets, so a page without a row disables nothing.
		if (getAttachedDataSet() instanceof KNumberedSubDocument)
			getAttachedDataSet().de("RNK").setEnabled(false);
	}

	private static String lng(String key) {
		return IntlObj.createMessage("un.asyint", key);
	}
}
