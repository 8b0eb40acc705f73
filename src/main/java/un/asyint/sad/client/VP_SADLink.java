/*
 * Shows the general segment of a linked previous declaration on one page, read-only.
 * initVisualControls places the labels, the pooled fields and the items tree table at fixed
 * coordinates. initFacets then binds each field to a data element of the document's first LNK
 * entry and fills the table through loadSummaryTable. That table holds one row per flagged item,
 * with initial and remaining weight or supplementary units, and one child row per company under
 * it. loadSummaryTable writes into currentGoodsModel, which only initSummaryTable creates, so the
 * controls must be built before facets are loaded.
 */
package un.asyint.sad.client;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.swing.tabletree.KTableTree;
import so.swing.tabletree.Node;
import so.swing.tabletree.TableTreeData;
import so.swing.tabletree.TableTreeSorterModel;

import un.adtcommons.client.swing.NumberTableCellRenderer;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyint.sad.D_SuspenseSAD;
import un.asyref.services.AWReferenceService;
import un.asyref.services.spi.AWCompanyVerifier;
import un.broker.asysad.suspense.SADSuspenseUtil;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * <p>
 * Title: VP_SADLink
 * </p>
 * <p>
 * Description: Visual Page class is responsible for initialization of visual
 * controls and facets that are displayed on a tab.
 * </p>
 */
public class VP_SADLink extends AWVisualTemplate {
	private static final long serialVersionUID = 1L;

	/**
	 * Each field is taken from the inherited pool when the page object is built. It gets its
	 * bounds and label in initVisualControls and its data element in initFacets; all twenty-four
	 * fields appear in both.
	 */
	private transient ElfField Fcx_Aa = elfFieldPool.getElfField();

	private transient ElfField Fld_2a = elfFieldPool.getElfField();

	private transient ElfField Fcx_1a = elfFieldPool.getElfField();

	private transient ElfField Fld_1b = elfFieldPool.getElfField();

	private transient ElfField Fld_1c = elfFieldPool.getElfField();

	private transient ElfField Fcx_Ab = elfFieldPool.getElfField();

	private transient ElfField Ftx_2b = elfFieldPool.getElfField();

	private transient ElfField Fld_Ad = elfFieldPool.getElfField();

	private transient ElfField Fld_Ae = elfFieldPool.getElfField();

	private transient ElfField Fld_Af = elfFieldPool.getElfField();

	private transient ElfField Fld_5 = elfFieldPool.getElfField();

	private transient ElfField Fld_6 = elfFieldPool.getElfField();

	private transient ElfField Fld_7a = elfFieldPool.getElfField();

	private transient ElfField Fld_7b = elfFieldPool.getElfField();

	private transient ElfField Fld_8a = elfFieldPool.getElfField();

	private transient ElfField Ftx_8b = elfFieldPool.getElfField();

	private transient ElfField Fld_14a = elfFieldPool.getElfField();

	private transient ElfField Ftx_14b = elfFieldPool.getElfField();

	private transient ElfField Fcx_49a = elfFieldPool.getElfField();

	private transient ElfField fld_whs_tim = elfFieldPool.getElfField();

	private transient ElfField Fld_Be = elfFieldPool.getElfField();

	private transient ElfField Fld_Be2 = elfFieldPool.getElfField();

	private transient ElfField Fld_Bg = elfFieldPool.getElfField();

	private transient ElfField Fld_Ba = elfFieldPool.getElfField();

	/**
	 * Stays null until initSummaryTable runs; initVisualControls wraps it in a scroll pane.
	 */
	private transient KTableTree currentGoodsTable;

	/**
	 * Backing model of the items table, which loadSummaryTable fills with main and child nodes.
	 */
	private transient TableTreeSorterModel currentGoodsModel;

	/**
	 * Constructor for the VP_SADLink object
	 */
	public VP_SADLink() {
		super("asyint.GSG", 945, 900);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 945, 24, lng("Previous declaration - General segment"));

		// Every position below is shifted down by 24 so the layout starts under the 24-pixel-high
		// title stripe placed at y 0.
		int stripeOffset = 24;

		add(654, 58 + stripeOffset, 260, 18, lng("Customs Reference"));
		add(510, 23 + stripeOffset, 140, 20, lng("1             DECLARATION"));
		add(508, 124 + stripeOffset, 64, 18, lng("5 Items"));
		add(577, 124 + stripeOffset, 95, 18, lng("6 Nbr packages"));
		add(678, 124 + stripeOffset, 255, 18, lng("7 Reference number"));
		add(82, 48 + stripeOffset, 174, 20, lng("2 Exporter"));
		add(260, 48 + stripeOffset, 35, 20, lng("No."));
		add(82, 168 + stripeOffset, 170, 18, lng("8 Consignee"));
		add(260, 168 + stripeOffset, 35, 18, lng("No."));
		add(82, 288 + stripeOffset, 170, 20, lng("14 Declarant"));
		add(260, 288 + stripeOffset, 35, 20, lng("No."));
		add(530, 324 + stripeOffset, 211, 18, lng("Identification of warehouse"));
		add(690, 324 + stripeOffset, 150, 20, lng("Expiry date"));

		// Each field call takes x, y, width and height, the field itself and a translated caption.
		add(654, 17 + stripeOffset, 70, 18, Fcx_Aa, lng("Customs clearance office - code"));
		add(300, 48 + stripeOffset, 198, 18, Fld_2a, lng("Exporter - code"));
		add(508, 48 + stripeOffset, 40, 18, Fcx_1a, lng("Type of Declaration"));
		add(554, 48 + stripeOffset, 20, 18, Fld_1b, lng("Declaration General Procedure code"));
		add(582, 48 + stripeOffset, 60, 18, Fld_1c, lng("Type of Transit document code"));
		add(654, 38 + stripeOffset, 273, 18, Fcx_Ab, lng("Customs clearance office - name"));
		add(100, 72 + stripeOffset, 396, 80, Ftx_2b, lng("Exporter - name & address"));
		add(654, 73 + stripeOffset, 15, 18, Fld_Ad, lng("Registration - serial number"));
		add(675, 73 + stripeOffset, 120, 18, Fld_Ae, lng("Registration - number"));
		add(803, 73 + stripeOffset, 124, 18, Fld_Af, lng("Registration - date"));
		add(525, 141 + stripeOffset, 30, 18, Fld_5, lng("Total number of items"));
		add(597, 141 + stripeOffset, 60, 18, Fld_6, lng("Total number of packages"));
		add(684, 141 + stripeOffset, 64, 18, Fld_7a, lng("User reference - year"));
		add(762, 141 + stripeOffset, 168, 18, Fld_7b, lng("User reference - number"));
		add(300, 168 + stripeOffset, 198, 18, Fld_8a, lng("Consignee - code"));
		add(100, 192 + stripeOffset, 396, 80, Ftx_8b, lng("Consignee - name & address"));
		add(300, 288 + stripeOffset, 196, 16, Fld_14a, lng("Declarant - code"));
		add(100, 308 + stripeOffset, 396, 54, Ftx_14b, lng("Declarant - name & address"));
		add(530, 344 + stripeOffset, 135, 18, Fcx_49a, lng("Identification of warehouse"));
		add(690, 344 + stripeOffset, 120, 20, fld_whs_tim, lng("Expiry date"));
		add(654, 98 + stripeOffset, 15, 18, Fld_Be, lng("Assessment - serial number"));
		add(675, 98 + stripeOffset, 120, 18, Fld_Be2, lng("Assessment - number"));
		add(803, 98 + stripeOffset, 124, 18, Fld_Bg, lng("Assessment - date"));
		add(530, 284 + stripeOffset, 135, 18, Fld_Ba, lng("Company guaranty account - Code"));
		// Must run before the scroll pane is created, since currentGoodsTable is null until this
		// call sets it.
		initSummaryTable();
		add(20, 380 + stripeOffset, 900, 18, lng("Items - Summary"));
		JScrollPane sp = new JScrollPane(currentGoodsTable);
		add(20, 400 + stripeOffset, 900, 200, sp);

	}

	/**
	 * Builds the five-column tree table: column 0 holds the item or company key, 1 and 3 hold
	 * weights, and 2 and 4 hold supplementary units. None of the columns can be edited.
	 */
	private void initSummaryTable() {
		String[] columnNames = { lng("Item - Details"), lng("Initial weight"), lng("Initial S.U."),
				lng("Remaining weight"), lng("Remaining S.U.") };

		Class<?>[] columnClasses = { String.class, Double.class, Double.class, Double.class, Double.class };
		boolean[] isColumnEditable = { false, false, false, false, false };
		// The name, class and editable arrays are matched by position, so any added column needs
		// an entry in all three.
		currentGoodsModel = new TableTreeSorterModel(new TableTreeData(), columnNames, columnClasses, isColumnEditable);
		currentGoodsTable = new KTableTree(currentGoodsModel);
		// rootvisible = false
		currentGoodsTable.getTableHeader().setReorderingAllowed(false);
		// Hides the root node, so each item appears at the top level with its companies nested
		// beneath it.
		currentGoodsTable.getTree().setRootVisible(false);
		currentGoodsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableColumnModel columnModel = currentGoodsTable.getColumnModel();

		// One right-aligned renderer is shared by both weight columns. Its "NETMASS" key is the
		// same one used when weights are read in loadSummaryTable.
		NumberTableCellRenderer netmassRenderer = new NumberTableCellRenderer("NETMASS");
		netmassRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		columnModel.getColumn(1).setCellRenderer(netmassRenderer);
		columnModel.getColumn(3).setCellRenderer(netmassRenderer);
		NumberTableCellRenderer supRenderer = new NumberTableCellRenderer("SUP");
		supRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		columnModel.getColumn(2).setCellRenderer(supRenderer);
		columnModel.getColumn(4).setCellRenderer(supRenderer);
		columnModel.getColumn(0).setPreferredWidth(480);
		columnModel.getColumn(1).setPreferredWidth(100);
		columnModel.getColumn(2).setPreferredWidth(100);
		columnModel.getColumn(3).setPreferredWidth(100);
		columnModel.getColumn(4).setPreferredWidth(100);
	}

	/**
	 * Visits item numbers 1 to totalGds in order, finding each by a linear scan of the GDS
	 * entries, so the work grows with the square of the item count. The sadLink argument supplies
	 * the registration date used for company lookups.
	 */
	private void loadSummaryTable(DataSet sadLink) {
		Map<String, String> companyNamesCache = new HashMap<String, String>();
		AWCompanyVerifier companyVerifier = AWReferenceService.getInstance().getCompanyVerifier();
		Document suspenseSAD = getDocument();
		DataSet transactions = suspenseSAD.ds("TRA").getDataSet("all");
		DataSet sdsGoods = suspenseSAD.ds("GDS").ds("all");
		int totalGds = sdsGoods.sizePos();
		String pattern = "000000";
		// Cuts the pattern to the number of digits in the item count. For example, 12 items gives
		// "00", so item 3 shows as "03". With 0 items the pattern is "0" and the loop does not
		// run.
		pattern = pattern.substring(0, String.valueOf(totalGds).length());
		DecimalFormat formatItemNumber = new DecimalFormat(pattern);
		for (int i = 1; i <= totalGds; i++) {
			DataSet goods = null;
			// Looking for the ith goods
			for (int k = 0; k < totalGds; k++) {
				goods = (DataSet) sdsGoods.getDataPos(k);
				if (goods.ds("keys").ds("SAD").de("ITM").getInt(0) == i)
					break;
			}
			// Only items whose IND value has the 4 bit set are shown; all others get no row at
			// all.
			if ((goods.ds("normal").de("IND").getInt(0) & 0x4) != 0) {
				int itemNumber = goods.ds("keys").ds("SAD").de("ITM").getInt(0);
				String tariffCode = goods.ds("keys").ds("HSC").de("COD").getContentString();
				String countryCode = goods.ds("keys").ds("CTY").de("COD").getContentString();
				String goodsKey = formatItemNumber.format(itemNumber) + " - " + tariffCode + " - " + countryCode;
				BigDecimal goodsInitSup = GlobalConfigUtilities.getBigDecimal(goods.ds("normal").ds("QTY").de("SUP"),
						"SUP", BigDecimal.ZERO);
				BigDecimal goodsInitweight = GlobalConfigUtilities.getBigDecimal(goods.ds("normal").ds("QTY").de("WGT"),
						"NETMASS", BigDecimal.ZERO);
				// A zero supplementary quantity means the item has no supplementary unit, so its
				// S.U. columns are left blank (null).
				boolean isSUP = goodsInitSup.compareTo(BigDecimal.ZERO) != 0;
				if (!isSUP)
					goodsInitSup = null;
				// Blanks the weight columns of an item that has a supplementary unit. When the
				// system property is "Y", both weight and S.U. stay shown.
				if (isSUP && !"Y".equals(System.getProperty("Client.un.asyint.sad.exitEntries.checkSecondaryQuantity"))) {
					// Goods with a supplementary unit are followed by that unit only
					if (isSUP) {
						goodsInitweight = null;
					}
				}
				// Remaining values start at zero only in the columns that are shown. The loop
				// below then adds each company's remainder into goodsValues[3] and [4], after the
				// node has been created from this array.
				Object[] goodsValues = { goodsKey, goodsInitweight, goodsInitSup,
						goodsInitweight != null ? BigDecimal.ZERO : null, goodsInitSup != null ? BigDecimal.ZERO : null };
				Node goodsNode = currentGoodsModel.addMainNode(goodsValues);
				DataSet goodsCompanies = goods.ds("CMP").ds("all");
				int totalCompanies = goodsCompanies.sizePos();
				for (int j = 0; j < totalCompanies; j++) {
					DataSet goodsCompany = (DataSet) goodsCompanies.getDataPos(j);
					String companyCode = (goodsCompany.ds("keys").ds("CMP").de("COD").getString("")).trim();
					// Takes the normal part of the last transaction that SADSuspenseUtil returns
					// for this item number, tariff code, country code and company code, using zero
					// as the default remaining quantity.
					DataSet lastTransaction = SADSuspenseUtil.getLastTransaction(transactions, itemNumber, tariffCode,
							countryCode, companyCode).ds("normal");
					BigDecimal companyRemSup = GlobalConfigUtilities.getBigDecimal(
							lastTransaction.ds("REM").de("SUP"), "SUP", BigDecimal.ZERO);
					BigDecimal companyRemWeight = GlobalConfigUtilities.getBigDecimal(
							lastTransaction.ds("REM").de("WGT"), "NETMASS", BigDecimal.ZERO);
					// The item's remaining amount is the sum over its companies. For example,
					// remaining weights of 40 and 60 give an item remainder of 100.
					if (goodsInitweight != null)
						goodsValues[3] = companyRemWeight.add((BigDecimal) goodsValues[3]);
					if (goodsInitSup != null)
						goodsValues[4] = companyRemSup.add((BigDecimal) goodsValues[4]);
					BigDecimal companyInitSup = GlobalConfigUtilities.getBigDecimal(goodsCompany.ds("normal")
							.ds("QTY").de("SUP"), "SUP", BigDecimal.ZERO);
					BigDecimal companyInitWeight = GlobalConfigUtilities.getBigDecimal(goodsCompany.ds("normal").ds(
							"QTY").de("WGT"), "NETMASS", BigDecimal.ZERO);
					// A company row leaves blank the columns its item leaves blank.
					if (goodsInitSup == null)
						companyInitSup = companyRemSup = null;
					if (goodsInitweight == null)
						companyInitWeight = companyRemWeight = null;

					// The cache lives for one call, so each company code is looked up once per
					// load. A missing or nonexistent company is cached as an empty string and is
					// not looked up again.
					String companyName = companyNamesCache.get(companyCode);
					if (companyName == null) {
						AWCompanyVerifier.CompanyInfo companyInfo = companyVerifier.getCompany(companyCode, (Date) sadLink
								.ds("IDE").ds("REG").de("DAT").getContent());
						if (companyInfo != null && companyInfo.isCompanyExist())
							companyName = companyInfo.getCompanyName();
						if (companyName == null)
							companyName = "";
						companyNamesCache.put(companyCode, companyName);

					}
					// Child rows show "code - name"; a company with no name found shows as "code -
					// ".
					currentGoodsModel.addChildNode(goodsNode, new Object[] { companyCode + " - " + companyName,
							companyInitWeight, companyInitSup, companyRemWeight, companyRemSup });
				}
			}
		}
	}

	/**
	 * Does nothing when there is no document or no LNK entry. Only the first LNK entry, at index
	 * 0, is displayed, and the table is filled only on this path.
	 */
	public void initFacets() {
		D_SuspenseSAD sad = (D_SuspenseSAD)getDocument();
		if (sad != null && ((SubDataSet) sad.ds("LNK")).getAll().sizePos() > 0) {
			DataSet lnk = (DataSet) ((SubDataSet) sad.ds("LNK")).getAllAt(0);
			DataSet pty = lnk.ds("PTY");
			DataSet nbr = pty.ds("NBR");
			DataSet ide = lnk.ds("IDE");
			DataSet cuo = ide.ds("CUO");
			DataSet typ = ide.ds("TYP");
			DataSet reg = ide.ds("REG");
			DataSet cmp = lnk.ds("CMP");
			DataSet exp = cmp.ds("EXP");
			DataSet con = cmp.ds("CON");
			DataSet dec = lnk.ds("DEC");
			DataSet ref = dec.ds("REF");

			// The third argument of each facet call is a format or type code passed on unchanged.
			addFacetText(Fcx_Aa, cuo.de("COD"), "X5");
			addFacetText(Fcx_Ab, cuo.de("NAM"), "X40");
			addFacetText(Fcx_1a, typ.de("SAD"), "X4");
			addFacetText(Fld_1b, typ.de("PRC"), "N1");
			addFacetText(Fld_1c, typ.de("TRS"), "A5");
			addFacetNumeric(Fld_5, nbr.de("ITM"), "Nbr_of_Items");
			addFacetText(Fld_2a, exp.de("COD"), "CmpCod");
			addFacetMemo(Ftx_2b, exp.de("NAM"), "X180*5*35");
			addFacetText(Fld_8a, con.de("COD"), "CmpCod");
			addFacetMemo(Ftx_8b, con.de("NAM"), "X180*5*35");
			addFacetText(Fld_14a, dec.de("COD"), "DecCod");
			addFacetMemo(Ftx_14b, dec.de("NAM"), "X180*5*35");
			addFacetText(Fld_Ad, reg.de("SER"), "UN1");
			addFacetText(Fld_Ae, reg.de("NBR"), "X11");
			addFacetDate(Fld_Af, reg.de("DAT"), "Date");
			addFacetNumeric(Fld_6, nbr.de("PCK"), "Pack_Nbr");
			addFacetText(Fld_7a, ref.de("YER"), "N4");
			addFacetText(Fld_7b, ref.de("NBR"), "UX11");
			DataSet whs = lnk.ds("WHS");
			DataSet ast = ide.ds("AST");
			addFacetText(Fcx_49a, whs.de("COD"), "X100");
			// Unlike the other bindings, the expiry date is read through the page's own ds("DAT")
			// rather than from lnk.
			addFacetDate(fld_whs_tim, ds("DAT").de("EXP"), "Date");
			addFacetText(Fld_Be, ast.de("SER"), "UN1");
			addFacetText(Fld_Be2, ast.de("NBR"), "X11");
			addFacetDate(Fld_Bg, ast.de("DAT"), "Date");
			addFacetText(Fld_Ba, cmp.ds("GTY").de("NAM"), "X17");
			// Passes lnk so company names are looked up as of its registration date. This relies
			// on currentGoodsModel already existing, so initVisualControls must have run first.
			loadSummaryTable(lnk);
		}
	}

	/**
	 * Resolves every caption and column name from the "un.asyint" message bundle, as the form
	 * classes do.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyint", property);
	}
}
