/*
 * Drives the change-of-ownership screens as a user would and checks the document behind them. Each
 * test starts a document through TestSupport, either new ("Request Transfer") or on stored
 * instance 1 ("View", "Update"). It then sets fields by path and clicks buttons by component name
 * on the event thread. Finally it asserts field contents, messages, enablement, the current-goods
 * tree and the dialogs TestSupport records. Every start call replaces vd, doc and vp, so all
 * helpers act on the latest started document and must follow a start. Some tests start again to
 * see what an earlier final action stored.
 */
package un.asyint.chgowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.OSBrowser;
import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.events.DoCloseEvent;
import so.swing.tabletree.Node;
import so.swing.tabletree.TableTreeSorterModel;
import un.asyint.TestSupport;
import un.asyint.sad.pojo.SuspenseTransaction;
import un.asyint.chgowner.client.VP_ChangeOwnership;

/** Jobs C1 to C7 and C9: the change of ownership, new (Request Transfer) and stored (instance 1). */
public class ChangeOwnershipTest {
	/**
	 * Set by start and read by every helper; null until the first start in a test.
	 */
	private VisualDocument vd;
	private Document doc;
	private VP_ChangeOwnership vp;

	@Before
	public void setUp() throws Exception {
		// Each test begins with TestSupport.freshData, since several tests here store documents or
		// rewrite stored files.
		TestSupport.freshData();
	}

	private void start(String operation, Integer instance) throws Exception {
		// The document class is given by name; the returned VisualDocument holds the document and
		// its screens.
		vd = TestSupport.start("un.asyint.chgowner.D_ChangeOwnership", operation, instance);
		doc = vd.getDocument();
		// The first page of the first form must be a VP_ChangeOwnership, or this cast throws
		// ClassCastException.
		vp = (VP_ChangeOwnership) vd.getVisualFormAt(0).getVisualPageAt(0);
	}

	private DataField field(String path) {
		// The path is dotted from the document root, e.g. "NOW.CMP.COD"; a path naming a data set
		// instead of a field fails this cast.
		return (DataField) doc.getData(path);
	}

	private void click(String name) throws Exception {
		// The click runs on the event dispatch thread through TestSupport.edt, so button listeners
		// run as for a real click; name is the component name TestSupport.button looks up on the
		// page.
		TestSupport.edt(() -> TestSupport.button(vp, name).doClick());
	}


	/** Declarant D001, current owner C001, searching SAD CUO01 C 101 of 2025. */
	private void searchDeclaration(String owner) throws Exception {
		field("DEC.COD").tryToSetContent("D001");
		field("DAT").tryToSetContent(new Date());
		field("NOW.CMP.COD").tryToSetContent(owner);
		// The search type is chosen before the SAD fields are filled; the type test shows TYP.SAD
		// fields are enabled only after bySad.
		click("bySad");
		field("TYP.SAD.CUO").tryToSetContent("CUO01");
		field("TYP.SAD.SER").tryToSetContent("C");
		field("TYP.SAD.NBR").tryToSetContent(101);
		field("TYP.SAD.YER").tryToSetContent(2025);
		click("search");
	}

	private Node root() {
		// The root's children are company nodes and theirs are tariff nodes, so
		// root().getChildAt(0).getChildAt(1) is the first company's second tariff.
		return (Node) vp.getCurrentGoodsModel().getRoot();
	}

	@Test
	public void companyCodesFillTheirNamesOrAreRefused() throws Exception {
		start("Request Transfer", null);
		field("DAT").tryToSetContent(new Date());
		field("DEC.COD").tryToSetContent("D001");
		assertEquals("Atlas Customs Brokers", field("DEC.NAM").getContent());
		// An unknown code leaves the name null and adds "Company is not valid" to the code field's
		// messages.
		field("NOW.CMP.COD").tryToSetContent("XXX");
		assertNull(field("NOW.CMP.NAM").getContent());
		assertTrue(field("NOW.CMP.COD").getMessages().contains("Company is not valid"));
		// valid until 2020 only
		field("CHG.CMP.COD").tryToSetContent("C004");
		assertTrue(field("CHG.CMP.COD").getMessages().contains("Company is not valid"));
		// A valid code replaces the refused one: its name is filled and the messages list is
		// emptied, so messages of the earlier content do not linger.
		field("CHG.CMP.COD").tryToSetContent("C003");
		assertEquals("Gamma Logistics", field("CHG.CMP.NAM").getContent());
		assertTrue(field("CHG.CMP.COD").getMessages().isEmpty());
	}

	@Test
	public void searchAndDelayTypesSetTheCodesAndEnableTheirFields() throws Exception {
		start("Request Transfer", null);
		// Each radio button writes a code and toggles its branch's fields: byWhs gives TYP.COD 2
		// and bySad 1; delayDay gives CHG.DEL.TYP 2 and delayDate 3. TMP.TYP.WHS mirrors the
		// warehouse choice as TRUE or FALSE.
		click("byWhs");
		assertEquals(Boolean.TRUE, field("TMP.TYP.WHS").getContent());
		assertEquals(2, field("TYP.COD").getInt());
		assertTrue(field("TYP.WHS.COD").isEnabled());
		assertFalse(field("TYP.SAD.CUO").isEnabled());
		click("bySad");
		assertEquals(1, field("TYP.COD").getInt());
		assertEquals(Boolean.FALSE, field("TMP.TYP.WHS").getContent());
		assertTrue(field("TYP.SAD.NBR").isEnabled());
		assertFalse(field("TYP.WHS.COD").isEnabled());
		// Only the date delay enables CHG.DEL.DAT; switching back to days disables it again.
		click("delayDate");
		assertEquals(3, field("CHG.DEL.TYP").getInt());
		assertTrue(field("CHG.DEL.DAT").isEnabled());
		click("delayDay");
		assertEquals(2, field("CHG.DEL.TYP").getInt());
		assertFalse(field("CHG.DEL.DAT").isEnabled());
	}

	@Test
	public void storedDocumentShowsItsStoredChoices() throws Exception {
		// View rebuilds the TMP radio flags from the stored codes: chosen ones are TRUE, while the
		// unchosen delay flag stays null rather than FALSE.
		start("View", 1);
		assertEquals(Boolean.TRUE, field("TMP.TYP.SAD").getContent());
		assertEquals(Boolean.TRUE, field("TMP.DEL.TYP.DAT").getContent());
		assertNull(field("TMP.DEL.TYP.DAY").getContent());
		// The radio buttons are selected to match, yet TYP.SAD.CUO stays disabled in View even for
		// the chosen search type.
		assertTrue(((JRadioButton) TestSupport.button(vp, "bySad")).isSelected());
		assertTrue(((JRadioButton) TestSupport.button(vp, "delayDate")).isSelected());
		assertFalse(field("TYP.SAD.CUO").isEnabled());
	}

	@Test
	public void searchFillsTheTreeAndSelectedGoodsGoToTheDocument() throws Exception {
		start("Request Transfer", null);
		searchDeclaration("C001");
		TableTreeSorterModel model = vp.getCurrentGoodsModel();
		// The tree for C001 has five rows: the company, tariff 84713000 with 500 in column 1, its
		// item 1, then a second tariff and its item.
		assertEquals(5, model.getRowCount());
		assertEquals("C001 - Alpha Trading Ltd", model.getValueAt(0, 0));
		assertEquals("84713000 - CN", model.getValueAt(1, 0));
		// compareTo is used instead of equals because BigDecimal.equals also compares scale, so
		// 500 and 500.00 would differ.
		assertEquals(0, new BigDecimal("500").compareTo((BigDecimal) model.getValueAt(1, 1)));
		assertEquals("2025 CUO01 C101 - Item: 1", model.getValueAt(2, 0));

		// a company row offers nothing; a tariff row selects its goods
		JTable tree = vp.getCurrentGoodsTable();
		// TestSupport.popup throws AssertionError when the row lacks the menu entry; if it returns
		// normally, the IllegalStateException is not caught here and fails the test.
		try {
			TestSupport.popup(tree, 0, "Select goods");
			throw new IllegalStateException("company rows have no menu");
		} catch (AssertionError expected) {
			// no menu
		}
		// Row 3 is the second tariff; choosing it adds one GDS row for item 2 of company C001,
		// weight 300.
		TestSupport.popup(tree, 3, "Select goods");
		KNumberedSubDataSet gds = (KNumberedSubDataSet) doc.ds("CHG").ds("GDS");
		assertEquals(1, gds.countDocuments());
		DataSet row = gds.getDocument(1);
		assertEquals(2, row.ds("SAD").de("ITM").getInt());
		assertEquals("C001", row.ds("CMP").de("COD").getContent());
		assertEquals(0, new BigDecimal("300").compareTo((BigDecimal) row.de("WGT").getContent()));
		// Row 4 leads to the same goods, which are not added twice; row 2, item 1, makes the
		// second row.
		TestSupport.popup(tree, 4, "Select goods");
		assertEquals("the same goods once", 1, gds.countDocuments());
		TestSupport.popup(tree, 2, "Select goods");
		assertEquals(2, gds.countDocuments());
		// The selected-goods table is the first KTable on the page; its rows follow the GDS set,
		// two here.
		JTable selected = TestSupport.components(vp, un.adtcommons.client.swing.KTable.class).get(0);
		assertEquals(2, selected.getRowCount());
	}

	@Test
	public void searchRefusesWhatItCannotSearch() throws Exception {
		start("Request Transfer", null);
		// With nothing filled, the search stops at the missing current owner and puts that message
		// first on NOW.CMP.COD.
		click("search");
		assertEquals("Current owner code is needed, please, select a company", field("NOW.CMP.COD").getMessages().get(0));

		field("NOW.CMP.COD").tryToSetContent("C001");
		click("bySad");
		field("TYP.SAD.CUO").tryToSetContent("CUO01");
		// Once an owner is given its message is gone; a SAD reference with only the office filled
		// is refused, with the message on TYP.SAD.NBR.
		click("search");
		assertTrue(field("NOW.CMP.COD").getMessages().isEmpty());
		assertEquals("SAD reference incomplete, please, fill the empty fields", field("TYP.SAD.NBR").getMessages().get(0));

		click("byWhs");
		click("search");
		assertEquals("Warehouse code is needed, please, select a warehouse", field("TYP.WHS.COD").getMessages().get(0));

		// A warehouse with no goods gives an information dialog instead of a field message and
		// leaves the tree with no children.
		field("TYP.WHS.COD").tryToSetContent("WHS03");
		click("search");
		assertTrue(TestSupport.DIALOGS.contains("There is no entries with the criteria specified"));
		assertEquals(0, root().getChildCount());
	}

	@Test
	public void searchAsksBeforeClearingSelectedGoods() throws Exception {
		start("Request Transfer", null);
		field("NOW.CMP.COD").tryToSetContent("C001");
		click("byWhs");
		field("TYP.WHS.COD").tryToSetContent("WHS02");
		click("search");
		// A tariff node is passed to processSelectedGoods directly, adding one GDS row.
		vp.processSelectedGoods((Node) root().getChildAt(0).getChildAt(0));
		KNumberedSubDataSet gds = (KNumberedSubDataSet) doc.ds("CHG").ds("GDS");
		assertEquals(1, gds.countDocuments());

		// TestSupport.ANSWERS supplies the answers of coming dialogs in order; with 1 the
		// confirmation is the first dialog recorded and GDS keeps its row.
		TestSupport.ANSWERS.add(1);
		click("search");
		assertTrue(TestSupport.DIALOGS.toString(), TestSupport.DIALOGS.get(0).contains("You have 1 selected goods"));
		assertEquals(1, gds.countDocuments());
		// With 0 the selection is cleared and the search runs, showing the one company node again.
		TestSupport.ANSWERS.add(0);
		click("search");
		assertEquals(0, gds.countDocuments());
		assertEquals(1, root().getChildCount());
	}

	@Test
	public void goodsOfATariffAreTakenOldestDeclarationFirst() {
		// The three transactions differ only in declaration number, date and last argument.
		SuspenseTransaction older = new SuspenseTransaction("C001", "1", "CN", BigDecimal.ONE, BigDecimal.ONE, "CUO01", "C", 1, 2025,
				date(2025, 1), 1, 9);
		SuspenseTransaction newer = new SuspenseTransaction("C001", "1", "CN", BigDecimal.ONE, BigDecimal.ONE, "CUO01", "C", 2, 2025,
				date(2025, 6), 1, 3);
		SuspenseTransaction sameDay = new SuspenseTransaction("C001", "1", "CN", BigDecimal.ONE, BigDecimal.ONE, "CUO01", "C", 3, 2025,
				date(2025, 6), 1, 4);
		un.asyint.chgowner.client.rules.GoodsTransferComparator c = new un.asyint.chgowner.client.rules.GoodsTransferComparator();
		// The date decides first: older (January, last argument 9) sorts before newer (June, last
		// argument 3) though its last argument is larger, and reversing the pair reverses the
		// sign.
		assertTrue(c.compare(older, newer) < 0);
		assertTrue(c.compare(newer, older) > 0);
		// With equal dates a later key decides: newer (number 2, last argument 3) sorts before
		// sameDay (number 3, last argument 4); a transaction compared with itself gives 0.
		assertTrue(c.compare(newer, sameDay) < 0);
		assertEquals(0, c.compare(sameDay, sameDay));
	}

	private static Date date(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, time and milliseconds included, so equal arguments give
		// equal Dates.
		c.clear();
		// Callers count months from 1 while Calendar counts from 0, e.g. date(2025, 6) is 1 June
		// 2025 at midnight local time.
		c.set(year, month - 1, 1);
		return c.getTime();
	}

	@Test
	public void requestTransferMovesTheGoodsToTheNewOwner() throws Exception {
		start("Request Transfer", null);
		searchDeclaration("C001");
		// The first company's second tariff is selected: 85171300, weight 300.
		vp.processSelectedGoods((Node) root().getChildAt(0).getChildAt(1));
		field("CHG.REF").tryToSetContent("T-1");
		field("CHG.CMP.COD").tryToSetContent("C003");
		click("delayDay");
		TestSupport.edt(() -> VisualBinderManager.getFinalActionButton(vd).doClick());
		// All recorded dialogs are joined so a failing assertion prints them.
		String summary = String.join("\n", TestSupport.DIALOGS);
		assertTrue(summary, summary.contains("Request Transfer is done."));
		assertTrue(summary, summary.contains("Goods transferred to: C003 - Gamma Logistics"));
		assertTrue(summary, summary.contains("Total goods: 1"));
		assertTrue(summary, summary.contains("Number of declaration affected: 1"));
		// After the transfer the frame is closed; the closed document's CHG.YER still holds the
		// current year.
		assertFalse(VisualBinderManager.getOpenDocuments().contains(vd));
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), field("CHG.YER").getInt());

		start("Request Transfer", null);
		// A new search for C003 shows the transferred tariff 85171300 with its 300 under the new
		// owner.
		searchDeclaration("C003");
		assertEquals("C003 - Gamma Logistics", vp.getCurrentGoodsModel().getValueAt(0, 0));
		assertEquals("85171300 - CN", vp.getCurrentGoodsModel().getValueAt(1, 0));
		assertEquals(0, new BigDecimal("300").compareTo((BigDecimal) vp.getCurrentGoodsModel().getValueAt(1, 1)));
		start("Request Transfer", null);
		searchDeclaration("C001");
		// For C001 the second tariff and its item are gone: five rows before, three now (company,
		// tariff 84713000, item 1).
		assertEquals("the goods left C001", 3, vp.getCurrentGoodsModel().getRowCount());
	}

	@Test
	public void sendingStopsOnMissingValuesAndExistingReference() throws Exception {
		start("Request Transfer", null);
		// Delay type 3 (date) makes CHG.DEL.DAT required, so send fails with messages on new owner
		// and delay date; NOW.CMP.COD ends with exactly two messages.
		field("CHG.DEL.TYP").tryToSetContent(3);
		assertFalse(TestSupport.send(doc));
		assertTrue(field("CHG.CMP.COD").getMessages().contains("New owner code is mandatory"));
		assertTrue(field("CHG.DEL.DAT").getMessages().contains("Delay date is mandatory"));
		assertTrue(field("NOW.CMP.COD").getMessages().toString(), field("NOW.CMP.COD").getMessages().size() == 2);

		// the stored reference D001 / REF001 in this year
		Path stored = Paths.get(System.getProperty("stubs.data"), "store", "D_ChangeOwnership", "1.txt");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Only the exact text CHG.YER=2026 is replaced with the current year; if the file lacks
		// it, the file is written back unchanged.
		Files.write(stored, new String(Files.readAllBytes(stored), "UTF-8").replace("CHG.YER=2026", "CHG.YER=" + year).getBytes("UTF-8"));
		start("Request Transfer", null);
		searchDeclaration("C001");
		vp.processSelectedGoods((Node) root().getChildAt(0).getChildAt(1));
		field("CHG.REF").tryToSetContent("REF001");
		field("CHG.CMP.COD").tryToSetContent("C003");
		assertFalse(TestSupport.send(doc));
		// Send sets CHG.YER to the current year before the reference check, so REF001 clashes with
		// the rewritten stored document.
		assertEquals(year, field("CHG.YER").getInt());
		assertTrue(field("CHG.REF").getMessages().contains("This change of ownership document reference already exists"));
		// The store folder still holds one file, so the refused send stored nothing.
		assertEquals(1, Files.list(stored.getParent()).count());
	}

	@Test
	public void updateStoresTheDocumentAgain() throws Exception {
		start("Update", 1);
		// The date is given as yyyy-MM-dd text; View reads it back in the same form through
		// getString.
		field("CHG.DEL.DAT").tryToSetContent("2026-09-30");
		TestSupport.edt(() -> VisualBinderManager.getFinalActionButton(vd).doClick());
		assertTrue(String.join("\n", TestSupport.DIALOGS).contains("Update is done."));
		start("View", 1);
		assertEquals("2026-09-30", field("CHG.DEL.DAT").getString(""));
	}

	@Test
	public void printGivesThePdfOfAStoredDocumentOnly() throws Exception {
		start("View", 1);
		click("print");
		doc.fire(new DoCloseEvent(doc));
		// OSBrowser keeps the last URL handed to it; new File(URI) accepts only a file URI and
		// throws IllegalArgumentException otherwise.
		String url = OSBrowser.getLastURL();
		assertTrue(url, url.endsWith(".pdf"));
		byte[] pdf = Files.readAllBytes(new File(new java.net.URI(url)).toPath());
		// Every PDF begins with the bytes %PDF, so the first four bytes show a PDF was written.
		assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));

		start("Request Transfer", null);
		field("DEC.COD").tryToSetContent("D001");
		field("CHG.REF").tryToSetContent("NOT-STORED");
		click("print");
		doc.fire(new DoCloseEvent(doc));
		// A reference not stored for declarant D001 gives the dialog "Declaration not registered".
		assertTrue(TestSupport.DIALOGS.toString(), TestSupport.DIALOGS.contains("Declaration not registered"));
	}

	@Test
	public void scannedDocumentLookUpFillsItsCodeNameAndOwner() throws Exception {
		start("Request Transfer", null);
		field("DEC.COD").tryToSetContent("D001");
		field("SCNTMP.REF").tryToSetContent("CO-2026-017");
		// Once both reference and date are set, the code, name, owner and instance id are filled
		// from the matching scan.
		field("SCNTMP.DAT").tryToSetContent("2026-01-12");
		assertEquals("861", field("SCNTMP.DOC.COD").getContent());
		assertEquals("Certificate of origin", field("SCNTMP.DOC.NAM").getContent());
		assertEquals("D001", field("SCNTMP.OWN").getContent());
		assertEquals(2, field("SCNTMP.INSTANCE_ID").getInt());

		field("SCNTMP.REF").tryToSetContent("UNKNOWN");
		// An unknown reference sets the instance id to -1 and puts a message on the reference
		// field.
		assertEquals(-1, field("SCNTMP.INSTANCE_ID").getInt());
		assertTrue(field("SCNTMP.REF").getMessages().contains("Scan document code incorrect"));

		// another declarant's scan is refused
		field("DEC.COD").tryToSetContent("D002");
		field("SCNTMP.REF").tryToSetContent("INV-2026-001");
		field("SCNTMP.DAT").tryToSetContent("2026-01-10");
		// The expected message ends with a space, and contains needs that exact text.
		assertTrue(field("SCNTMP.REF").getMessages().toString(), field("SCNTMP.REF").getMessages().contains("Access denied "));
	}
}
