/*
 * Builds and drives the Swing page that edits a change of ownership held in D_ChangeOwnership.
 * initVisualControls lays out fields, radio buttons and two tables, initFacets binds them to the
 * document, and initRules enables them by whether a transaction is open. The radio buttons keep
 * their choice as boolean flags under TMP, and getSearchType and getDelayType read those flags
 * back to decide which criteria and which delay date can be typed. Goods picked in the
 * available-goods tree are copied by processSelectedGoods into CHG.GDS rows, which the
 * selected-goods table shows. initVisualControls must run before initFacets and initRules, as both
 * use the tables it creates.
 */
package un.asyint.chgowner.client;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KButton;
import so.swing.tabletree.KTableTree;
import so.swing.tabletree.Node;
import so.swing.tabletree.TableTreeData;
import so.swing.tabletree.TableTreeSorterModel;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.NumberTableCellRenderer;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyint.chgowner.C_ChangeOwnership;
import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.chgowner.client.rules.GoodsTransferComparator;
import un.asyint.sad.pojo.SuspenseTransaction;

/**
 * <b>Title:</b> VP_ChangeOwnership
 * <p>
 * Main page of the change of ownership: the declarant and the reference, the current owner, the
 * search of the goods he holds in suspense (by declaration or by warehouse), the goods available
 * and the goods selected, the new owner with his delay, and the look-up of a scanned document.
 */
public class VP_ChangeOwnership extends AWVisualTemplate implements C_ChangeOwnership {
	private static final long serialVersionUID = 1L;

	// Declarant, reference and current owner
	private transient ElfField Fld_DecCod = elfFieldPool.getElfField();
	private transient ElfField Fld_DecNam = elfFieldPool.getElfField();
	/**
	 * Reference year; initRules keeps it disabled, so it is never typed on this page.
	 */
	private transient ElfField Fld_ChgYer = elfFieldPool.getElfField();
	private transient ElfField Fld_ChgRef = elfFieldPool.getElfField();
	private transient ElfField Fld_Dat = elfFieldPool.getElfField();
	private transient ElfField Fld_NowCod = elfFieldPool.getElfField();
	private transient ElfField Fld_NowNam = elfFieldPool.getElfField();

	// Search criteria
	private transient JRadioButton Rad_Sad = new JRadioButton(lng("By declaration"));
	private transient JRadioButton Rad_Whs = new JRadioButton(lng("By warehouse"));
	/**
	 * Keeps at most one search button selected on screen; the choice itself is stored in the
	 * TMP.TYP flags, which showChoice copies back to the group.
	 */
	private transient ButtonGroup searchGroup = new ButtonGroup();
	private transient ElfField Fld_SadYer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadCuo = elfFieldPool.getElfField();
	private transient ElfField Fld_SadSer = elfFieldPool.getElfField();
	private transient ElfField Fld_SadNbr = elfFieldPool.getElfField();
	private transient ElfField Fld_WhsCod = elfFieldPool.getElfField();
	private transient ElfField Fld_WhsNam = elfFieldPool.getElfField();
	/**
	 * Fires kernel event 1044 on the document when pressed; initRules enables it only while a
	 * transaction is open.
	 */
	private transient KButton Btn_Search = createButton("Search", 1044, "search");

	// New owner and his delay
	private transient ElfField Fld_NewCod = elfFieldPool.getElfField();
	private transient ElfField Fld_NewNam = elfFieldPool.getElfField();
	private transient JRadioButton Rad_Day = new JRadioButton(lng("Warehouse delay"));
	private transient JRadioButton Rad_Dat = new JRadioButton(lng("Up to date"));
	/**
	 * Same role as searchGroup, for the delay buttons and the TMP.DEL.TYP flags.
	 */
	private transient ButtonGroup delayGroup = new ButtonGroup();
	/**
	 * Editable only while the delay up to a date is chosen, see enableDelayFields.
	 */
	private transient ElfField Fld_DelDat = elfFieldPool.getElfField();

	// Scanned document look-up
	private transient ElfField Fld_ScnRef = elfFieldPool.getElfField();
	private transient ElfField Fld_ScnDat = elfFieldPool.getElfField();
	private transient ElfField Fld_ScnCod = elfFieldPool.getElfField();
	private transient ElfField Fld_ScnNam = elfFieldPool.getElfField();
	private transient ElfField Fld_ScnOwn = elfFieldPool.getElfField();

	/**
	 * Fires kernel event 2031 on the document; unlike Btn_Search it is not disabled in View.
	 */
	private transient KButton Btn_Print = createButton("Print", 2031, "print");

	/**
	 * Tree table of available goods, created by initCurrentGoodsTable from initVisualControls; a
	 * node that stands for one transaction carries its SuspenseTransaction in the hidden fourth
	 * column.
	 */
	private transient KTableTree currentGoodsTable;
	private transient TableTreeSorterModel currentGoodsModel;
	/**
	 * Shows the CHG.GDS rows through the facet built in initSelectedGoodsFacet.
	 */
	private transient KTable selectedGoodsTable;

	/**
	 * Widths and alignments of the seven columns of the selected goods.
	 */
	private final int[] selected_columns = { 200, 50, 90, 120, 60, 120, 120 };
	/**
	 * Entry i of each array applies to column i; both must keep the length and order of the column
	 * names in initSelectedGoodsFacet, where the declaration column is left-aligned and weight and
	 * units are right-aligned.
	 */
	private final int[] selected_align = { SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.CENTER,
			SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.RIGHT, SwingConstants.RIGHT };

	public VP_ChangeOwnership() {
		// The width and height the layout below fits in: its widest element ends at x 925 and the
		// lowest at y 715.
		super("asyint.CHG", 950, 750);
		initVisualControlsI18n();
	}

	public void initVisualControls() {
		// Positions are given as x, y, width and height; each titled border's rectangle encloses
		// the fields placed after it, e.g. Search goods spans y 95 to 185 and its two rows sit at
		// y 120 and 150.
		addTitleStripeAndFlag(0, 0, 925, 25, lng("Change Goods Ownership"));

		// Declarant, reference and current owner
		add(20, 40, 100, 20, lng("Declarant"));
		add(120, 40, 90, 20, Fld_DecCod, lng("Declarant - code"));
		add(215, 40, 345, 20, Fld_DecNam, lng("Declarant - name"));
		add(580, 40, 80, 20, lng("Reference"));
		add(660, 40, 50, 20, Fld_ChgYer, lng("Reference - year"));
		add(715, 40, 120, 20, Fld_ChgRef, lng("Reference - number"));
		add(20, 65, 100, 20, lng("Current owner"));
		add(120, 65, 90, 20, Fld_NowCod, lng("Current owner - code"));
		add(215, 65, 345, 20, Fld_NowNam, lng("Current owner - name"));
		add(580, 65, 80, 20, lng("Date"));
		add(660, 65, 90, 20, Fld_Dat, lng("Date of the request"));
		add(895, 40, 25, 25, Btn_Print, lng("Print the change of ownership"));

		// Search criteria: the reference of a previous declaration, or a warehouse
		addTitledBorder(10, 95, 915, 90, lng("Search goods"));
		add(20, 120, 135, 20, Rad_Sad, lng("Search by previous declaration"));
		add(160, 120, 50, 20, Fld_SadYer, lng("Previous declaration - year"));
		add(215, 120, 60, 20, Fld_SadCuo, lng("Previous declaration - customs office"));
		add(280, 120, 25, 20, Fld_SadSer, lng("Previous declaration - serial"));
		add(310, 120, 90, 20, Fld_SadNbr, lng("Previous declaration - number"));
		add(410, 120, 250, 20, lng("Year - Office - Serial - Number"));
		add(20, 150, 135, 20, Rad_Whs, lng("Search by warehouse"));
		add(160, 150, 90, 20, Fld_WhsCod, lng("Warehouse - code"));
		add(255, 150, 345, 20, Fld_WhsNam, lng("Warehouse - name"));
		add(885, 145, 25, 25, Btn_Search, lng("Search goods"));
		// Grouping only affects the screen; the flags written by choose are what the rules and
		// getSearchType read.
		searchGroup.add(Rad_Sad);
		searchGroup.add(Rad_Whs);
		Rad_Sad.setName("bySad");
		Rad_Whs.setName("byWhs");
		Rad_Sad.setOpaque(false);
		Rad_Whs.setOpaque(false);
		// The other flag goes false first, so R_SetType never sees both set
		Rad_Sad.addActionListener((ActionEvent e) -> choose(ds("TMP").ds("TYP"), "SAD", "WHS"));
		Rad_Whs.addActionListener((ActionEvent e) -> choose(ds("TMP").ds("TYP"), "WHS", "SAD"));

		// Goods available, then goods selected
		initCurrentGoodsTable();
		add(10, 192, 400, 20, lng("Available goods"));
		JScrollPane currentGoodsPane = new JScrollPane(currentGoodsTable);
		currentGoodsPane.setBounds(10, 212, 915, 170);
		add(currentGoodsPane);
		selectedGoodsTable = new KTable(getDefaultJLabelFont(), 20, false);
		selectedGoodsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(10, 390, 400, 20, lng("Selected goods"));
		JScrollPane selectedGoodsPane = new JScrollPane(selectedGoodsTable);
		selectedGoodsPane.setBounds(10, 410, 915, 135);
		add(selectedGoodsPane);

		// New owner and his delay
		addTitledBorder(10, 555, 915, 85, lng("New owner"));
		add(20, 578, 100, 20, lng("New owner"));
		add(120, 578, 90, 20, Fld_NewCod, lng("New owner - code"));
		add(215, 578, 345, 20, Fld_NewNam, lng("New owner - name"));
		add(20, 608, 150, 20, Rad_Day, lng("Delay of the warehouse"));
		add(175, 608, 110, 20, Rad_Dat, lng("Delay up to a date"));
		add(290, 608, 90, 20, Fld_DelDat, lng("Delay - date"));
		delayGroup.add(Rad_Day);
		delayGroup.add(Rad_Dat);
		Rad_Day.setName("delayDay");
		Rad_Dat.setName("delayDate");
		Rad_Day.setOpaque(false);
		Rad_Dat.setOpaque(false);
		// Choosing a delay writes TMP.DEL.TYP.DAY or DAT the same way; getDelayType maps them to
		// BY_WAREHOUSE and BY_DATE.
		Rad_Day.addActionListener((ActionEvent e) -> choose(ds("TMP").ds("DEL").ds("TYP"), "DAY", "DAT"));
		Rad_Dat.addActionListener((ActionEvent e) -> choose(ds("TMP").ds("DEL").ds("TYP"), "DAT", "DAY"));

		// Scanned document look-up
		addTitledBorder(10, 650, 915, 65, lng("Scanned document"));
		add(20, 675, 70, 20, lng("Reference"));
		add(90, 675, 150, 20, Fld_ScnRef, lng("Scanned document - reference"));
		add(250, 675, 40, 20, lng("Date"));
		add(290, 675, 90, 20, Fld_ScnDat, lng("Scanned document - date"));
		add(390, 675, 60, 20, Fld_ScnCod, lng("Scanned document - code"));
		add(455, 675, 300, 20, Fld_ScnNam, lng("Scanned document - name"));
		add(765, 675, 50, 20, lng("Owner"));
		add(815, 675, 90, 20, Fld_ScnOwn, lng("Scanned document - owner"));
	}

	/**
	 * The button fires a KernelEvent with the given number on the document current at the time of
	 * the click, since getDocument is called inside actionPerformed and not when the button is
	 * made.
	 */
	private KButton createButton(String icon, final int event, String name) {
		KButton button = new KButton(icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				getDocument().fire(new KernelEvent(getDocument(), event));
			}
		};
		button.setName(name);
		return button;
	}

	/**
	 * Four columns: the label of the company, goods or transaction, the weight, the supplementary
	 * units, and the transaction itself, which is kept in the model but not shown.
	 */
	private void initCurrentGoodsTable() {
		// The fourth, unnamed column is typed Object so it can hold a SuspenseTransaction;
		// transactionOf reads it as index 3 of a node's values.
		String[] columnNames = { lng("Goods"), lng("Weight"), lng("S.U."), "" };
		Class<?>[] columnClasses = { String.class, BigDecimal.class, BigDecimal.class, Object.class };
		boolean[] isColumnEditable = { false, false, false, false };
		currentGoodsModel = new TableTreeSorterModel(new TableTreeData(), columnNames, columnClasses, isColumnEditable);
		currentGoodsTable = new KTableTree(currentGoodsModel);
		currentGoodsTable.setName("availableGoods");
		currentGoodsTable.getTree().setRootVisible(false);
		currentGoodsTable.getTableHeader().setReorderingAllowed(false);
		currentGoodsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		TableColumnModel columnModel = currentGoodsTable.getColumnModel();
		// The renderers take the same format keys, WGT and SUP, that the selected-goods table uses
		// for its weight and unit columns.
		NumberTableCellRenderer weightRenderer = new NumberTableCellRenderer("WGT");
		weightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		columnModel.getColumn(1).setCellRenderer(weightRenderer);
		NumberTableCellRenderer supRenderer = new NumberTableCellRenderer("SUP");
		supRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		columnModel.getColumn(2).setCellRenderer(supRenderer);
		// Only the three shown columns get widths; the fourth is removed from the view just below.
		columnModel.getColumn(0).setPreferredWidth(600);
		columnModel.getColumn(1).setPreferredWidth(150);
		columnModel.getColumn(2).setPreferredWidth(150);
		// Only the view loses the transaction column; the model keeps it for processSelectedGoods
		currentGoodsTable.removeColumn(columnModel.getColumn(3));
		// The listener receives this page, whose public processSelectedGoods and table accessors
		// it can call.
		currentGoodsTable.addMouseListener(new MouseAdapterAvailableGoods(this));
	}

	/**
	 * Binds each field to its data element, then the radio buttons and the selected-goods table;
	 * without a document nothing is bound.
	 */
	public void initFacets() {
		final D_ChangeOwnership doc = (D_ChangeOwnership) getDocument();
		if (doc == null)
			return;

		addFacetText(Fld_DecCod, ds("DEC").de("COD"), "DecCod");
		addFacetText(Fld_DecNam, ds("DEC").de("NAM"), "X35");
		addFacetText(Fld_ChgYer, ds("CHG").de("YER"), "N4");
		addFacetText(Fld_ChgRef, ds("CHG").de("REF"), "X17");
		addFacetDate(Fld_Dat, doc.de("DAT"), "Date");
		addFacetText(Fld_NowCod, ds("NOW").ds("CMP").de("COD"), "CmpCod");
		addFacetText(Fld_NowNam, ds("NOW").ds("CMP").de("NAM"), "X35");

		DataSet typSad = ds("TYP").ds("SAD");
		addFacetText(Fld_SadYer, typSad.de("YER"), "N4");
		addFacetText(Fld_SadCuo, typSad.de("CUO"), "X5");
		addFacetText(Fld_SadSer, typSad.de("SER"), "UN1");
		addFacetText(Fld_SadNbr, typSad.de("NBR"), "N7");
		// The warehouse code is bound with addFacetHistorize over the document's UN_WHS_TAB model,
		// the only field here bound to such a model.
		addFacetHistorize(Fld_WhsCod, ds("TYP").ds("WHS").de("COD"), doc.htModel("UN_WHS_TAB", 0), "WHS_CODNAM");
		addFacetText(Fld_WhsNam, ds("TYP").ds("WHS").de("NAM"), "X35");

		addFacetText(Fld_NewCod, ds("CHG").ds("CMP").de("COD"), "CmpCod");
		addFacetText(Fld_NewNam, ds("CHG").ds("CMP").de("NAM"), "X35");
		addFacetDate(Fld_DelDat, ds("CHG").ds("DEL").de("DAT"), "Date");

		DataSet scan = ds("SCNTMP");
		addFacetText(Fld_ScnRef, scan.de("REF"), "X35");
		addFacetDate(Fld_ScnDat, scan.de("DAT"), "Date");
		addFacetText(Fld_ScnCod, scan.ds("DOC").de("COD"), "X5");
		addFacetText(Fld_ScnNam, scan.ds("DOC").de("NAM"), "X35");
		addFacetText(Fld_ScnOwn, scan.de("OWN"), "DecCod");

		// The radio buttons show the flags of the document, and are enabled with them
		addVisualFacet(() -> showChoice(searchGroup, Rad_Sad, Rad_Whs, ds("TMP").ds("TYP").de("SAD"), ds("TMP").ds("TYP").de("WHS")));
		// Both facets call showChoice with the two buttons of a group and their flags, so the
		// screen follows the flags whether choose or a rule set them.
		addVisualFacet(() -> showChoice(delayGroup, Rad_Day, Rad_Dat, ds("TMP").ds("DEL").ds("TYP").de("DAY"), ds("TMP").ds("DEL").ds("TYP").de("DAT")));

		// Needs selectedGoodsTable, which initVisualControls creates.
		initSelectedGoodsFacet();
	}

	private void initSelectedGoodsFacet() {
		// CHG.GDS is both the source of the table's rows and the parent of every visual facet in
		// it.
		KNumberedSubDataSet gds = (KNumberedSubDataSet) ds("CHG").ds("GDS");
		String[] columnNames = { lng("Declaration"), lng("Itm"), lng("Company"), lng("Tariff"), lng("Org."), lng("Weight"), lng("S.U.") };
		// Paths are relative to each row; entry i feeds column i and the facet at the same index
		// edits it, e.g. index 1, SAD.ITM, with VisualFacetJInteger.
		Object[] dataNames = { "SAD.NBR", "SAD.ITM", "CMP.COD", "HSC.COD", "CTY.COD", "WGT", "SUP" };
		VisualFacet[] visualFacet = {
				new VisualFacetJTextField(gds, new JTextField()),
				new VisualFacetJInteger(gds, new JTextField()),
				new VisualFacetJTextField(gds, new JTextField()),
				new VisualFacetJTextField(gds, new JTextField()),
				new VisualFacetJTextField(gds, new JTextField()),
				new VisualFacetBigDecimal(gds, new JTextField()),
				new VisualFacetBigDecimal(gds, new JTextField()) };
		// Keys are column indices: 5 is Weight and 6 is S.U., so they must move with the columns.
		HashMap<Integer, String> numericFormats = new HashMap<Integer, String>();
		numericFormats.put(5, "WGT");
		numericFormats.put(6, "SUP");
		// The declaration column shows its whole reference: year, office, serial and number
		Map<Integer, List<String>> concatenations = new HashMap<Integer, List<String>>();
		concatenations.put(0, Arrays.asList("SAD.YER", "SAD.CUO", "SAD.SER", "SAD.NBR"));

		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("GDS", gds), selectedGoodsTable, columnNames, dataNames,
				visualFacet, false, false, numericFormats, null, null, concatenations));
		// selected_columns and selected_align must have seven entries, one per column set up
		// above.
		selectedGoodsTable.customizeTable(selected_columns, selected_align);
	}

	public void initRules() {
		D_ChangeOwnership doc = (D_ChangeOwnership) getDocument();
		// A document opened without a transaction is in View.
		boolean edit = doc.getTransaction() != null;

		// View: nothing can be changed, only printed
		if (!edit) {
			doc.setEnabled(false);
		} else {
			// With neither flag set yet, the criteria of both searches and the delay date stay
			// disabled until a button is chosen.
			enableSearchFields();
			enableDelayFields();
		}
		// Names are filled from the codes, the year from the server's date
		doc.ds("DEC").de("NAM").setEnabled(false);
		doc.ds("NOW").ds("CMP").de("NAM").setEnabled(false);
		doc.ds("CHG").ds("CMP").de("NAM").setEnabled(false);
		doc.ds("TYP").ds("WHS").de("NAM").setEnabled(false);
		doc.ds("CHG").de("YER").setEnabled(false);
		doc.ds("SCNTMP").ds("DOC").de("COD").setEnabled(false);
		doc.ds("SCNTMP").ds("DOC").de("NAM").setEnabled(false);
		doc.ds("SCNTMP").de("OWN").setEnabled(false);
		// Searching and picking goods from the tree are possible only while editing; printing is
		// not switched here.
		Btn_Search.setEnabled(edit);
		currentGoodsTable.setEnabled(edit);
	}

	/**
	 * Sets the chosen flag after clearing the other one.
	 */
	private void choose(DataSet flags, String chosen, String other) {
		flags.de(other).tryToSetContent(false);
		flags.de(chosen).tryToSetContent(true);
	}

	/**
	 * Copies two flags onto their buttons; the first flag wins when both are true.
	 */
	private void showChoice(ButtonGroup group, JRadioButton first, JRadioButton second, DataField firstFlag, DataField secondFlag) {
		if (Boolean.TRUE.equals(firstFlag.getContent())) {
			first.setSelected(true);
		} else if (Boolean.TRUE.equals(secondFlag.getContent())) {
			second.setSelected(true);
		} else {
			// A ButtonGroup does not let setSelected(false) unselect its button, so clearSelection
			// is how no choice is shown.
			group.clearSelection();
		}
		// Each button is enabled as its flag field is, so disabling the flags disables the
		// buttons.
		first.setEnabled(firstFlag.isEnabled());
		second.setEnabled(secondFlag.isEnabled());
	}

	/**
	 * Null when no search button has been chosen; if both flags were true, the declaration search
	 * would win.
	 */
	public TYPE getSearchType() {
		if (Boolean.TRUE.equals(ds("TMP").ds("TYP").de("SAD").getContent()))
			return TYPE.BY_DECLARATION;
		if (Boolean.TRUE.equals(ds("TMP").ds("TYP").de("WHS").getContent()))
			return TYPE.BY_WAREHOUSE;
		return null;
	}

	/**
	 * A warehouse delay maps to BY_WAREHOUSE (type 2) and a delay up to a date to BY_DATE (type
	 * 3), the value VerifyDocumentData compares CHG.DEL.TYP with.
	 */
	public TYPE getDelayType() {
		if (Boolean.TRUE.equals(ds("TMP").ds("DEL").ds("TYP").de("DAY").getContent()))
			return TYPE.BY_WAREHOUSE;
		if (Boolean.TRUE.equals(ds("TMP").ds("DEL").ds("TYP").de("DAT").getContent()))
			return TYPE.BY_DATE;
		return null;
	}

	/**
	 * Only the criteria of the chosen search can be typed; none under View.
	 */
	public void enableSearchFields() {
		// It checks the transaction itself, so a call outside initRules still keeps everything
		// disabled in View.
		boolean edit = getDocument().getTransaction() != null;
		TYPE type = getSearchType();
		// The whole TYP.SAD segment is switched at once, while for the warehouse only the code is,
		// its name being disabled in initRules.
		ds("TYP").ds("SAD").setEnabled(edit && type == TYPE.BY_DECLARATION);
		ds("TYP").ds("WHS").de("COD").setEnabled(edit && type == TYPE.BY_WAREHOUSE);
	}

	/**
	 * The date of the delay is typed only for a delay up to a date; never under View.
	 */
	public void enableDelayFields() {
		boolean edit = getDocument().getTransaction() != null;
		// With no delay chosen, getDelayType is null and the date stays disabled.
		ds("CHG").ds("DEL").de("DAT").setEnabled(edit && getDelayType() == TYPE.BY_DATE);
	}

	public KTableTree getCurrentGoodsTable() {
		return currentGoodsTable;
	}

	public TableTreeSorterModel getCurrentGoodsModel() {
		return currentGoodsModel;
	}

	/**
	 * Adds the goods of a node to CHG.GDS: its transaction, or the transactions under it, the
	 * oldest declaration first. A transaction already selected is not added twice.
	 */
	public void processSelectedGoods(Node node) {
		// Example: a node holding transaction T adds only T; a parent node with three children
		// holding transactions adds those three, sorted, and a child without a transaction is
		// skipped.
		List<SuspenseTransaction> transactions = new ArrayList<SuspenseTransaction>();
		SuspenseTransaction transaction = transactionOf(node);
		if (transaction != null) {
			transactions.add(transaction);
		} else {
			// Only direct children are read; deeper descendants are not added.
			for (int i = 0; i < node.getChildCount(); i++) {
				transaction = transactionOf((Node) node.getChildAt(i));
				if (transaction != null)
					transactions.add(transaction);
			}
			Collections.sort(transactions, new GoodsTransferComparator());
		}

		KNumberedSubDataSet gds = (KNumberedSubDataSet) ds("CHG").ds("GDS");
		for (SuspenseTransaction t : transactions) {
			// Goods already in CHG.GDS are skipped, so selecting the same node twice adds nothing
			// the second time.
			if (isSelected(gds, t))
				continue;
			// Rows are numbered from 1, so countDocuments() + 1 addresses the slot after the last
			// row; with 2 rows the new one is row 3.
			DataSet row = gds.at(gds.countDocuments() + 1);
			DataSet sad = row.ds("SAD");
			sad.de("INSTANCE_ID").tryToSetContent(t.getSadInstanceID());
			sad.de("CUO").tryToSetContent(t.getSadOfficeCode());
			sad.de("SER").tryToSetContent(t.getSadRegistrationSerial());
			sad.de("NBR").tryToSetContent(t.getSadRegistrationNumber());
			sad.de("YER").tryToSetContent(t.getSadRegistrationYear());
			sad.de("DAT").tryToSetContent(t.getSadRegistrationDate());
			sad.de("ITM").tryToSetContent(t.getSadItemNumber());
			row.ds("CMP").de("COD").tryToSetContent(t.getCompanyCode());
			row.ds("HSC").de("COD").tryToSetContent(t.getTariffCode());
			row.ds("CTY").de("COD").tryToSetContent(t.getCountryCode());
			row.de("WGT").tryToSetContent(t.getWeight());
			row.de("SUP").tryToSetContent(t.getSupplementaryUnits());
		}
	}

	/**
	 * Null for a node whose values are missing, shorter than four entries, or whose fourth entry
	 * is not a transaction.
	 */
	private static SuspenseTransaction transactionOf(Node node) {
		Object[] values = node.getValues();
		return values != null && values.length > 3 && values[3] instanceof SuspenseTransaction ? (SuspenseTransaction) values[3] : null;
	}

	/**
	 * The same goods: same previous declaration and item, company, tariff and country.
	 */
	private static boolean isSelected(KNumberedSubDataSet gds, SuspenseTransaction t) {
		// Loops 1 to countDocuments, matching the 1-based row numbers used when adding.
		for (int i = 1; i <= gds.countDocuments(); i++) {
			DataSet row = gds.getDocument(i);
			// Empty fields read as -1 and the empty string; a transaction with a null code never
			// matches, as equals(null) is false.
			if (row.ds("SAD").de("INSTANCE_ID").getInt(-1) == t.getSadInstanceID()
					&& row.ds("SAD").de("ITM").getInt(-1) == t.getSadItemNumber()
					&& row.ds("CMP").de("COD").getString("").equals(t.getCompanyCode())
					&& row.ds("HSC").de("COD").getString("").equals(t.getTariffCode())
					&& row.ds("CTY").de("COD").getString("").equals(t.getCountryCode()))
				return true;
		}
		return false;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyint", property);
	}

}
