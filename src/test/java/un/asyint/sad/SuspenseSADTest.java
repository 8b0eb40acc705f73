/*
 * Checks the screens of a previous declaration held in suspense, opened through TestSupport in
 * View and Extend Delay on stored instances 1 and 2. Tests read the shown text of named fields,
 * the summary tree on the first page, the numbered item pages and the transaction table's colours.
 * One test follows Extend Delay through its final action, then reopens the declaration in View.
 * Two tests change their input and start again, one through a system property cleared in a finally
 * block, one by rewriting a stored file, so the second start shows the effect.
 */
package un.asyint.sad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.swing.tabletree.KTableTree;
import so.swing.tabletree.TableTreeSorterModel;
import un.asyint.TestSupport;
import un.asyint.sad.client.VP_SADItemLink;
import un.asyint.sad.client.VP_SADLink;
import un.asyint.sad.client.VP_SuspenseTransactions;
import un.asyint.sad.client.swing.PSADTransactionTable;

/** Jobs P1 to P4: the previous declaration in suspense, View and Extend Delay. */
public class SuspenseSADTest {
	@Before
	public void setUp() throws Exception {
		// Each test begins with TestSupport.freshData, since one test rewrites a stored file and
		// another stores a new expiry date.
		TestSupport.freshData();
	}

	private static TableTreeSorterModel summary(VisualDocument vd) {
		// The summary tree is the first KTableTree on the first page of the first form; its model
		// is what the tests read.
		VP_SADLink page = (VP_SADLink) vd.getVisualFormAt(0).getVisualPageAt(0);
		KTableTree tree = TestSupport.components(page, KTableTree.class).get(0);
		return (TableTreeSorterModel) tree.getModel();
	}

	@Test
	public void generalSegmentSummarisesItemsByCompany() throws Exception {
		VisualDocument vd = TestSupport.start("un.asyint.sad.D_SuspenseSAD", "View", 1);
		VP_SADLink page = (VP_SADLink) vd.getVisualFormAt(0).getVisualPageAt(0);
		// Values are compared as the text an ElfField shows after formatting, not as stored
		// contents.
		assertEquals("101", ((ElfField) TestSupport.field(page, "Fld_Ae")).getText());
		assertEquals("10/03/2026", ((ElfField) TestSupport.field(page, "fld_whs_tim")).getText());

		TableTreeSorterModel model = summary(vd);
		// Item and company rows follow tree order: item 1 at row 0 with C001 and C002 beneath it,
		// item 3 at row 5.
		assertEquals(7, model.getRowCount());
		assertEquals("1 - 84713000 - CN", model.getValueAt(0, 0));
		// goods followed by supplementary units show those only; remaining = sum of the companies
		assertNull(model.getValueAt(0, 1));
		// An item's column 4 is the sum of its companies' column 4: 225 for item 1, of which C001
		// holds 125.
		assertEquals(0, new BigDecimal("225").compareTo((BigDecimal) model.getValueAt(0, 4)));
		assertEquals("C001 - Alpha Trading Ltd", model.getValueAt(1, 0));
		assertNull(model.getValueAt(1, 3));
		assertEquals(0, new BigDecimal("125").compareTo((BigDecimal) model.getValueAt(1, 4)));
		assertEquals("C002 - Beta Imports SA", model.getValueAt(2, 0));
		// an item without supplementary units is followed by weight
		assertEquals("3 - 39269097 - DE", model.getValueAt(5, 0));
		// Item 3 has no supplementary units, so column 3 shows its weight 500 and column 4 stays
		// empty.
		assertEquals(0, new BigDecimal("500").compareTo((BigDecimal) model.getValueAt(5, 3)));
		assertNull(model.getValueAt(5, 4));

		// with the secondary-quantity setting, goods with supplementary units show their weight too
		System.setProperty("Client.un.asyint.sad.exitEntries.checkSecondaryQuantity", "Y");
		try {
			model = summary(TestSupport.start("un.asyint.sad.D_SuspenseSAD", "View", 1));
			// With the setting, item 1's column 1 shows its weight, 1200, instead of null.
			assertEquals(0, new BigDecimal("1200").compareTo((BigDecimal) model.getValueAt(0, 1)));
		} finally {
			System.clearProperty("Client.un.asyint.sad.exitEntries.checkSecondaryQuantity");
		}
	}

	@Test
	public void summaryLeavesOutGoodsNotFollowedAndUnknownCompanies() throws Exception {
		// SAD 2: item 2 has IND 0 and no company
		VisualDocument vd = TestSupport.start("un.asyint.sad.D_SuspenseSAD", "View", 2);
		// Only item 1 and its one company are shown: two rows.
		TableTreeSorterModel model = summary(vd);
		assertEquals(2, model.getRowCount());
		assertEquals("1 - 61091000 - BD", model.getValueAt(0, 0));

		// a company code the verifier does not know shows with an empty name
		java.nio.file.Path file = java.nio.file.Paths.get(System.getProperty("stubs.data"), "store", "D_SuspenseSAD", "2.txt");
		String stored = new String(java.nio.file.Files.readAllBytes(file), "UTF-8");
		// Replacing the stored company key C001 with ZZZ makes the next start of instance 2 load a
		// code the verifier does not know.
		java.nio.file.Files.write(file, stored.replace("CMP.1.keys.CMP.COD=C001", "CMP.1.keys.CMP.COD=ZZZ").getBytes("UTF-8"));
		// The code is kept and the name left empty after the " - " separator.
		assertEquals("ZZZ - ", summary(TestSupport.start("un.asyint.sad.D_SuspenseSAD", "View", 2)).getValueAt(1, 0));
	}

	@Test
	public void itemPagesShowBoxesTaxesAndDeclarationNumber() throws Exception {
		VisualDocument vd = TestSupport.start("un.asyint.sad.D_SuspenseSAD", "View", 1);
		VisualForm items = vd.getVisualFormAt(1);
		// One page per item, three for declaration 1; page index 1 is item 2.
		assertEquals(3, items.getVisualPageCount());
		VP_SADItemLink page = (VP_SADItemLink) items.getVisualPageAt(1);
		assertEquals("2", ((ElfField) TestSupport.field(page, "Fld_32")).getText());
		assertEquals("85171300", ((ElfField) TestSupport.field(page, "Fld_33a")).getText());
		assertEquals("NAR", ((ElfField) TestSupport.field(page, "Fcx_41a")).getText());
		assertEquals("CUD", ((ElfField) TestSupport.field(page, "Fld_47a1")).getText());
		// Amounts show with a thousands separator and two decimals.
		assertEquals("18,000.00", ((ElfField) TestSupport.field(page, "Fld_47d1")).getText());
		// residual taxes are the entries after the eight tax lines
		assertEquals("9,000.00", ((ElfField) TestSupport.field(page, "Fld_47d9")).getText());
		// The item page also shows the declaration's number and office, the same 101 as the
		// general page.
		assertEquals("101", ((ElfField) TestSupport.field(page, "fld_nbr")).getText());
		assertEquals("CUO01", ((ElfField) TestSupport.field(page, "fld_cod")).getText());
	}

	@Test
	public void transactionsAreListedAndColouredByTheirDocument() throws Exception {
		VisualDocument vd = TestSupport.start("un.asyint.sad.D_SuspenseSAD", "View", 1);
		Document doc = vd.getDocument();
		KNumberedSubDataSet tra = (KNumberedSubDataSet) doc.ds("TRA");
		KNumberedSubDataSet visible = (KNumberedSubDataSet) doc.ds("TMP").ds("TRA");
		// TMP.TRA holds the listed transactions; the test expects as many as TRA holds.
		assertEquals(tra.countDocuments(), visible.countDocuments());

		JTable table = ((VP_SuspenseTransactions) vd.getVisualFormAt(2).getVisualPageAt(0)).getTable();
		assertEquals(10, table.getColumnCount());
		// The view shows 10 columns while the model has 11; model column 10 is hidden and holds
		// each row's declaration instance.
		assertEquals(11, table.getModel().getColumnCount());
		assertEquals(visible.countDocuments(), table.getRowCount());
		int own = 0, other = 0;
		for (int row = 0; row < table.getRowCount(); row++) {
			int instance = ((Number) table.getModel().getValueAt(row, 10)).intValue();
			// Rows of instance 1, the declaration opened, use COLOR_SAME_SAD, others
			// COLOR_OTHER_SAD; odd rows use the brighter() colour, e.g. row 1 of instance 1
			// expects COLOR_SAME_SAD.brighter().
			Color expected = instance == 1 ? PSADTransactionTable.COLOR_SAME_SAD : PSADTransactionTable.COLOR_OTHER_SAD;
			if (row % 2 != 0) expected = expected.brighter();
			// prepareRenderer returns the component as it would be painted, so its background
			// includes the table's row colouring.
			Color shown = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0).getBackground();
			assertEquals("row " + row, expected, shown);
			if (instance == 1) own++; else other++;
		}
		// Both kinds of row must occur, or one colour would go unchecked.
		assertTrue(own > 0 && other > 0);
	}

	@Test
	public void extendDelayStoresOnlyTheNewExpiryDate() throws Exception {
		VisualDocument vd = TestSupport.start("un.asyint.sad.D_SuspenseSAD", "Extend Delay", 1);
		Document doc = vd.getDocument();
		for (DataField f : doc.getFields()) {
			// Field paths carry the prefix "normal.", so the expiry date is normal.DAT.EXP; in
			// Extend Delay it is the only enabled field.
			assertEquals(f.getPath(), "normal.DAT.EXP".equals(f.getPath()), f.isEnabled());
		}
		doc.ds("DAT").de("EXP").tryToSetContent("2026-12-31");
		// The final action stores the date, shows a dialog naming Extend Delay and closes the
		// frame.
		TestSupport.edt(() -> VisualBinderManager.getFinalActionButton(vd).doClick());
		assertTrue(TestSupport.DIALOGS.toString(), TestSupport.DIALOGS.stream().anyMatch(m -> m.contains("Extend Delay")));
		assertFalse(VisualBinderManager.getOpenDocuments().contains(vd));

		Document view = TestSupport.start("un.asyint.sad.D_SuspenseSAD", "View", 1).getDocument();
		// The stored content is a Date, formatted here to compare with the text given.
		assertEquals("2026-12-31", new SimpleDateFormat("yyyy-MM-dd").format(view.ds("DAT").de("EXP").getContent()));
		// In View every field of the reopened document is disabled.
		for (DataField f : view.getFields()) {
			assertFalse(f.getPath(), f.isEnabled());
		}
	}
}
