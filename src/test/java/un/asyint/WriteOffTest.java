/*
 * JUnit tests that open D_asyint through TestSupport.start, mostly the View of stored instance 1,
 * and check what its three forms show: the general page fields and summary table, one item page
 * per ITM row, and the write-off summary table. Cells are read as rendered, so formatting is part
 * of what is checked.
 */
package un.asyint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfField;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.OperationDoneEvent;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.NumberTableCellRenderer;
import un.asyint.client.VP_Asst;
import un.asyint.client.VP_Gsg;
import un.asyint.client.VP_Itm;

/** Jobs W1 to W4: the write-off of inputs, View of the stored instance 1. */
public class WriteOffTest {
	@Before
	public void setUp() throws Exception {
		// Runs before each test, so one test's data changes, open documents and dialog texts never
		// reach the next.
		TestSupport.freshData();
	}

	private static String cell(JTable table, int row, int column) {
		// Goes through the cell's renderer rather than the model, so the text includes formatting
		// such as the grouping and three decimals of 1,200.000; the cast assumes a label-based
		// renderer.
		Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
		return ((JLabel) c).getText();
	}

	@Test
	public void generalSegmentShowsHeaderWarehouseAndSummaryByItem() throws Exception {
		VisualDocument vd = TestSupport.start("un.asyint.D_asyint", "View", 1);
		VP_Gsg page = (VP_Gsg) vd.getVisualFormAt(0).getVisualPageAt(0);
		// Page fields are read by private field name through reflection, so renaming a field on
		// VP_Gsg breaks these lookups.
		assertEquals("CUO01", ((ElfField) TestSupport.field(page, "Fcx_Aa")).getText());
		assertEquals("2025", ((ElfField) TestSupport.field(page, "Fld_7a")).getText());
		assertFalse("user reference year stays disabled", ((ElfField) TestSupport.field(page, "Fld_7a")).isEnabled());

		// the warehouse code takes its name from UN_WHS_TAB
		ElfField warehouse = (ElfField) TestSupport.field(page, "Fcx_49a");
		assertEquals("WHS01", warehouse.getText());
		warehouse.setText("WHS02");
		// postActionEvent fires the field's action as Enter would; the next assertion expects
		// WHS.NAM to have followed that action.
		warehouse.postActionEvent();
		assertEquals("Port Free Zone Warehouse", vd.getDocument().ds("WHS").de("NAM").getContent());

		KTable table = page.getTable();
		assertEquals(3, table.getRowCount());
		assertEquals(7, table.getColumnCount());
		assertEquals("1", cell(table, 0, 0));
		assertEquals("84713000", cell(table, 0, 1));
		assertTrue(table.getColumnModel().getColumn(3).getCellRenderer() instanceof NumberTableCellRenderer);
		assertEquals("1,200.000", cell(table, 0, 3));
		assertEquals("600.000", cell(table, 0, 5));
		assertEquals("150.000", cell(table, 0, 6));
	}

	@Test
	public void itemsFormHasOnePagePerItem() throws Exception {
		VisualDocument vd = TestSupport.start("un.asyint.D_asyint", "View", 1);
		VisualForm items = vd.getVisualFormAt(1);
		KNumberedSubDataSet itm = (KNumberedSubDataSet) vd.getDocument().ds("ITM");
		assertEquals(3, items.getVisualPageCount());
		for (int i = 0; i < 3; i++) {
			VP_Itm page = (VP_Itm) items.getVisualPageAt(i);
			// ITM rows are numbered from 1, so page i shows row i + 1, and it must be that same
			// row object.
			DataSet row = itm.getDocument(i + 1);
			assertSame(row, page.getAttachedDataSet());
			String code = row.ds("TAR").ds("HSC").de("NB1").getString("");
			assertTrue("page " + (i + 1) + " shows " + code,
					TestSupport.components(page, ElfField.class).stream().anyMatch(f -> code.equals(f.getText())));
		}
	}

	@Test
	public void writeOffSummaryListsDeclarationsWithJoinedRegistration() throws Exception {
		VisualDocument vd = TestSupport.start("un.asyint.D_asyint", "View", 1);
		VP_Asst page = (VP_Asst) vd.getVisualFormAt(2).getVisualPageAt(0);
		JTable table = page.getTable();
		assertEquals(4, table.getRowCount());
		assertEquals(12, table.getColumnCount());
		DataSet reg = ((KNumberedSubDataSet) vd.getDocument().ds("DECL")).getDocument(1).ds("IDE").ds("REG");
		String registration = cell(table, 0, 6);
		// Column 6 joins the registration parts: the text must hold the serial C and the number
		// 350, with the number after "C ".
		assertTrue(registration, registration.contains("C") && registration.contains("350"));
		assertTrue(registration, registration.indexOf("350") > registration.indexOf("C "));
		assertEquals("350", reg.de("NBR").getString(""));
		assertEquals("400.000", cell(table, 0, 9));
	}

	@Test
	public void documentWithoutItemsOrWriteOffsOpens() throws Exception {
		// A null instance opens a new document with no item pages and both summary tables empty.
		VisualDocument vd = TestSupport.start("un.asyint.D_asyint", "View", null);
		assertEquals(0, vd.getVisualFormAt(1).getVisualPageCount());
		assertEquals(0, ((VP_Asst) vd.getVisualFormAt(2).getVisualPageAt(0)).getTable().getRowCount());
		assertEquals(0, ((VP_Gsg) vd.getVisualFormAt(0).getVisualPageAt(0)).getTable().getRowCount());
	}

	@Test
	public void documentRulesSetLocaleAtStartAndEndTheOperation() throws Exception {
		Locale before = Locale.getDefault();
		try {
			// The two defaults start out different, so FRANCE on JComponent afterwards can only
			// come from starting the document copying Locale.getDefault() into it.
			Locale.setDefault(Locale.FRANCE);
			JComponent.setDefaultLocale(Locale.ENGLISH);
			VisualDocument vd = TestSupport.start("un.asyint.D_asyint", "View", 1);
			assertEquals(Locale.FRANCE, JComponent.getDefaultLocale());

			Document doc = vd.getDocument();
			// Fired on the event thread, where the answerer records the end-of-transaction dialog;
			// the test then expects a text naming Store and the document no longer open.
			TestSupport.edt(() -> doc.fire(new OperationDoneEvent(doc, new AbstractOperation("Store"), new TransactionEvent(0, new DataSet(), null))));
			assertTrue(TestSupport.DIALOGS.toString(), TestSupport.DIALOGS.stream().anyMatch(m -> m.contains("Store")));
			assertFalse(VisualBinderManager.getOpenDocuments().contains(vd));
		} finally {
			// Both defaults go back to the JVM locale saved before, so later tests do not inherit
			// FRANCE.
			Locale.setDefault(before);
			JComponent.setDefaultLocale(before);
		}
	}
}
