/*
 * JUnit tests of the attached documents page of a change of ownership: values go into the TEM.ATD
 * buffer, the page's buttons or the table's popup menu are used as a user would, and the stored
 * ATD.DOC rows, the page table and TestSupport.DIALOGS are checked. The start helper must run
 * first in each test, since it sets the document and page the other helpers read; dialogs are
 * answered 0 unless ANSWERS holds another answer.
 */
package un.asyint.chgowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import un.asyint.TestSupport;
import un.asyint.chgowner.client.VP_AttDoc;
import un.asyint.clientUtils.PopupMenu;

/** Job C8: the attached documents of a change of ownership. */
public class AttachedDocumentsTest {
	private VisualDocument vd;
	private Document doc;
	private VP_AttDoc page;

	@Before
	public void setUp() throws Exception {
		TestSupport.freshData();
	}

	/**
	 * Form 1, page 0 is the attached documents page; selecting tab 1 and flushing lets the tab
	 * change be handled before the test reads the page.
	 */
	private void start(String operation, Integer instance) throws Exception {
		vd = TestSupport.start("un.asyint.chgowner.D_ChangeOwnership", operation, instance);
		doc = vd.getDocument();
		page = (VP_AttDoc) vd.getVisualFormAt(1).getVisualPageAt(0);
		// the user opens the attached documents tab
		TestSupport.components(vd, javax.swing.JTabbedPane.class).get(0).setSelectedIndex(1);
		TestSupport.flush();
	}


	private DataSet buffer() {
		return doc.ds("TEM").ds("ATD");
	}

	private void type(String code, String reference, String date) {
		buffer().de("COD").tryToSetContent(code);
		buffer().de("REF").tryToSetContent(reference);
		buffer().de("DAT").tryToSetContent(date);
	}

	/**
	 * Buttons are found by private field name and clicked on the event thread, where the dialogs
	 * they open are answered; a failure thrown there is rethrown here.
	 */
	private void press(String button) throws Exception {
		JButton b = (JButton) TestSupport.field(page, button);
		TestSupport.edt(() -> b.doClick());
	}

	private KNumberedSubDataSet rows() {
		return (KNumberedSubDataSet) doc.ds("ATD").ds("DOC");
	}

	private JTable table() throws Exception {
		return (JTable) TestSupport.field(page, "attDocTable");
	}

	@Test
	public void attachModifyAndDeleteKeepTheTableOnTheDocument() throws Exception {
		start("Request Transfer", null);
		// Set first, since attaching without a declarant code is refused, as
		// attachRefusesMissingValues shows.
		doc.ds("DEC").de("COD").tryToSetContent("D001");
		type("380", "INV-2026-001", "2026-01-10");
		press("Btn_add");
		type("861", "CO-2026-017", "2026-01-12");
		press("Btn_add");
		assertEquals(2, rows().countDocuments());
		// Each added row gets a SCAN_EDOC from the stub data, here 1 then 2.
		assertEquals(1, rows().getDocument(1).de("SCAN_EDOC").getInt());
		assertEquals(2, rows().getDocument(2).de("SCAN_EDOC").getInt());
		assertNull("the buffer is cleared", buffer().de("REF").getContent());
		assertEquals(2, table().getRowCount());
		assertEquals("CO-2026-017", table().getValueAt(1, 2));

		// Modify loads the row and shows Refresh; Refresh writes it back
		TestSupport.popup(table(), 0, "Modify");
		assertEquals("INV-2026-001", buffer().de("REF").getContent());
		assertTrue(((JButton) TestSupport.field(page, "Btn_upd")).isVisible());
		assertFalse(((JButton) TestSupport.field(page, "Btn_add")).isVisible());
		type("705", "BL-2026-333", "2026-01-14");
		// With the declarant emptied, Refresh is refused and row 1 keeps its old reference, so the
		// check runs before anything is written back.
		doc.ds("DEC").de("COD").tryToSetContent("");
		press("Btn_upd");
		assertEquals("Declarant code must be entered", TestSupport.DIALOGS.get(TestSupport.DIALOGS.size() - 1));
		assertEquals("INV-2026-001", rows().getDocument(1).de("REF").getContent());
		doc.ds("DEC").de("COD").tryToSetContent("D001");
		type("861", "CO-2026-017", "2026-01-12");
		press("Btn_upd");
		assertEquals("CO-2026-017", rows().getDocument(1).de("REF").getContent());
		// After Refresh, row 1 holds the typed values and SCAN_EDOC 2, the same as row 2, and Add
		// is shown again.
		assertEquals(2, rows().getDocument(1).de("SCAN_EDOC").getInt());
		assertTrue(((JButton) TestSupport.field(page, "Btn_add")).isVisible());

		TestSupport.popup(table(), 1, "Delete");
		assertEquals(1, rows().countDocuments());
		assertEquals(1, table().getRowCount());
		assertEquals("CO-2026-017", table().getValueAt(0, 2));
	}

	@Test
	public void attachRefusesMissingValues() throws Exception {
		start("Request Transfer", null);
		// Each press has one more value, so the dialogs come in order: code, reference, date, then
		// declarant, and no row is stored.
		press("Btn_add");
		buffer().de("COD").tryToSetContent("380");
		press("Btn_add");
		buffer().de("REF").tryToSetContent("INV-2026-001");
		press("Btn_add");
		buffer().de("DAT").tryToSetContent("2026-01-10");
		press("Btn_add");
		assertEquals(Arrays.asList("Attached Document Code is mandatory", "Reference is mandatory", "Reference date is mandatory",
				"Declarant code must be entered"), TestSupport.DIALOGS);
		assertEquals(0, rows().countDocuments());

		// a scan look-up that the server cannot answer attaches nothing
		Files.write(Paths.get(System.getProperty("stubs.data"), "store", "D_Scan", "9.txt"), "NO.SUCH=1".getBytes());
		doc.ds("DEC").de("COD").tryToSetContent("D001");
		press("Btn_add");
		assertEquals(0, rows().countDocuments());
	}

	@Test
	public void missingScanIsOfferedForUploadThenAttached() throws Exception {
		start("Request Transfer", null);
		doc.ds("DEC").de("COD").tryToSetContent("D001");
		type("740", "AWB-9", "2026-02-01");
		// Answer 1 declines the first option dialog, so this press attaches no row; the next press
		// gets the default 0.
		TestSupport.ANSWERS.add(1);
		press("Btn_add");
		assertEquals(0, rows().countDocuments());
		int open = VisualBinderManager.getOpenDocuments().size();

		press("Btn_add");
		// The accepted offer opens a D_Scan document at the end of the open list, prefilled with
		// the reference and declarant, its reference disabled.
		assertEquals(open + 1, VisualBinderManager.getOpenDocuments().size());
		VisualDocument scan = VisualBinderManager.getOpenDocuments().get(open);
		Document scanDoc = scan.getDocument();
		assertEquals("un.asyscan.scan.D_Scan", scanDoc.getClass().getName());
		assertEquals("AWB-9", scanDoc.ds("DOC").de("REF").getContent());
		assertEquals("D001", scanDoc.ds("DEC").de("COD").getContent());
		assertFalse(scanDoc.ds("DOC").de("REF").isEnabled());
		// Once the scan's final action has run, the same press attaches a row with SCAN_EDOC set.
		TestSupport.edt(() -> VisualBinderManager.getFinalActionButton(scan).doClick());

		press("Btn_add");
		assertEquals(1, rows().countDocuments());
		assertNotNull(rows().getDocument(1).de("SCAN_EDOC").getContent());
	}

	@Test
	public void verificationStopsAtTheFirstIncompleteAttachment() throws Exception {
		start("Update", 1);
		DataSet second = rows().at(2);
		second.de("COD").tryToSetContent("861");
		// Sending fails on the second row: its values are loaded into the buffer and the message
		// sits on the buffer's REF field.
		assertFalse(TestSupport.send(doc));
		assertEquals("861", buffer().de("COD").getContent());
		assertTrue(buffer().de("REF").getMessages().contains("Attached Document Reference is Mandatory"));

		second.de("REF").tryToSetContent("CO-2026-017");
		assertFalse(TestSupport.send(doc));
		assertTrue(buffer().de("REF").getMessages().contains("No scan document referenced for this attached document."));
	}

	@Test
	public void viewOffersOnlyTheScannedDocument() throws Exception {
		start("View", 1);
		// View disables Add and Refresh, and the menu read from the table's PopupMenu listener has
		// a single item.
		assertFalse(((JButton) TestSupport.field(page, "Btn_add")).isEnabled());
		assertFalse(((JButton) TestSupport.field(page, "Btn_upd")).isEnabled());
		assertEquals(1, table().getRowCount());
		PopupMenu listener = Arrays.stream(table().getMouseListeners()).filter(l -> l instanceof PopupMenu)
				.map(l -> (PopupMenu) l).findFirst().get();
		JPopupMenu menu = (JPopupMenu) TestSupport.field(listener, "menu");
		assertEquals(1, menu.getComponentCount());

		int open = VisualBinderManager.getOpenDocuments().size();
		TestSupport.popup(table(), 0, "View eScan-Document");
		VisualDocument scan = VisualBinderManager.getOpenDocuments().get(open);
		assertEquals("INV-2026-001", scan.getDocument().ds("DOC").de("REF").getContent());

		// With SCAN_EDOC cleared the same item shows a message instead; it is the first dialog of
		// this test, as opening the scan showed none.
		rows().getDocument(1).de("SCAN_EDOC").tryToSetContentNull();
		TestSupport.popup(table(), 0, "View eScan-Document");
		assertEquals("No Scan avaiable for this document", TestSupport.DIALOGS.get(0));
	}
}
