/*
 * Builds a Swing screen that summarizes a suspense declaration's transactions. It has a titled
 * frame, column-group captions, a two-colour legend and a table bound to the document's TMP.TRA
 * sub-dataset. getTable creates the table once, keyed by the SAD instance ID, and places it in a
 * scroll pane. initFacets binds eleven attributes to it, sizes and aligns every column, then hides
 * the last one. That hidden column stays in the model, where the table's renderer reads each row's
 * document instance ID to pick the row colour.
 */
package un.asyint.sad.client;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.adtcommons.client.swing.DefaultTableCellRenderer;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyint.sad.D_SuspenseSAD;
import un.asyint.sad.client.swing.PSADTransactionTable;

public class VP_SuspenseTransactions extends AWVisualTemplate {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until the first getTable call, which also creates sp.
	 */
	private JTable table; 
	private JScrollPane sp;

	public VP_SuspenseTransactions() {
		super("asyint.SUM", 960, 750);
		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls() {
		this.addTitleStripeAndFlag(0, 0, 950, 24, lng("Transactions summary"));		
		this.addTitledBorder(10, 45, 940, 450, ""); 
		
		this.add(25,	70,  250, 20, lng("Declaration entry"));
		this.add(400,	70,  150, 20, lng("Operation quantities"));
		// The table draws columns 7 to 9 (the remaining quantities) one shade brighter than the
		// operation columns.
		this.add(650,	70,  150, 20, lng("Remaining quantities"));
		
		// Legend swatch showing COLOR_SAME_SAD, the colour of rows whose document instance ID
		// equals the SAD instance ID.
		JButton activeGoods = new JButton();
		activeGoods.setOpaque(true);
		activeGoods.setBackground( PSADTransactionTable.COLOR_SAME_SAD );
		activeGoods.setForeground( Color.black );
		this.add(25, 430, 20, 20, activeGoods, lng("Transactions done by previous document"));
		this.add(50, 430, 600, 20, lng("Transactions done by previous document"));
		JButton noActiveGoods = new JButton();
		noActiveGoods.setOpaque(true);
		noActiveGoods.setBackground( PSADTransactionTable.COLOR_OTHER_SAD );
		noActiveGoods.setForeground( Color.black );
		this.add(25, 450, 20, 20, noActiveGoods, lng("Transactions done by other declaration to write-off previous document"));
		this.add(50, 450, 600, 20, lng("Transactions done by other declaration to write-off previous document"));
	}
	
	public JTable getTable() {
		Document document = super.getDocument();

		// Lazy creation, so repeated calls return the same table and never add a second scroll
		// pane. The first call needs a document already attached, because the SAD dataset is read
		// through it.
		if (table == null) {
			// Only row 0 is read. The table compares each row's cached DOC.INSTANCE_ID with this
			// value to choose between the two legend colours.
			int instanceID = document.ds("SAD").de("INSTANCE_ID").getInt(0);
			this.table = new PSADTransactionTable(getDefaultJLabelFont(), 20, false, instanceID);
			
			this.sp = new JScrollPane(table);
			sp.getViewport().setOpaque(false);
			sp.setOpaque(false);
			this.add(sp);
			sp.setBounds(20, 150, 920, 305);
		}
		return this.table;
	}	
	
	
	public void initFacets() { 		
		D_SuspenseSAD doc = (D_SuspenseSAD) super.getDocument();
		// Must run before the binding below, because both the facet and the column model work on
		// this table instance.
		JTable order = getTable();


	// The facets read their cells from this sub-dataset, and dataTRA wraps the same TMP.TRA path
	// as the table's source.
	@SuppressWarnings("unchecked")
	SubDataSet transactions = (SubDataSet) doc.ds("TMP").ds("TRA");
		Data dataTRA = new DataField( "TRA", doc.ds("TMP").ds("TRA") );		
		
		// ---------------------------------------
		// Table Declaration Item to Transactions
		// ---------------------------------------
		//                                     0          1          2        3          4               5              6            7               8              9 ,          10
		String[] titles = new String[]  { lng("Itm"), lng("Tariff"), lng("Org."), lng("Declaration & Item"), lng("S. Units"), lng("Weight"), lng("Value"), lng("S. Units"), lng("Weight"), lng("Value"), 
						/*CACHED*/""};
		// Index-aligned with titles and facets. Entries 4 to 6 are the operation quantities, 7 to
		// 9 the remaining quantities, and 10 is the instance ID used only for colouring.
		Object[] attrs =  new Object[] { "SAD.ITM","GDS.HSC.COD", "GDS.CTY.COD", "DOC.REF",   "OPE.SUP", "OPE.WGT", "OPE.VAL", "REM.SUP", "REM.WGT", "REM.VAL","DOC.INSTANCE_ID"};
		@SuppressWarnings("rawtypes")
		VisualFacet [] facets = new VisualFacet[] {
									new VisualFacetJInteger( transactions,  new JTextField()), // Position Item
									new VisualFacetJTextField( transactions,  new JTextField()), // Tariff
									new VisualFacetJTextField( transactions,  new JTextField()), // Origin
									new VisualFacetJTextField( transactions,  new JTextField()), // Declaration
									new VisualFacetBigDecimal( transactions,  new JTextField()), 													
									new VisualFacetBigDecimal( transactions,  new JTextField()), 													
									new VisualFacetBigDecimal( transactions,  new JTextField()), 													
									new VisualFacetBigDecimal( transactions,  new JTextField()), 													
									new VisualFacetBigDecimal( transactions,  new JTextField()), 													
									new VisualFacetBigDecimal( transactions,  new JTextField()), 													
									new VisualFacetJInteger(transactions, new JTextField())
									};
		
		// Keyed by column index, covering only the six quantity columns; the operation and
		// remaining groups get the same codes in the same order.
		HashMap<Integer, String> ope = new HashMap<Integer, String>();
		ope.put(4, "SUP");
		ope.put(5, "WGT");
		ope.put(6, "NMU");
		ope.put(7, "SUP");
		ope.put(8, "WGT");
		ope.put(9, "NMU");
		
		addVisualFacet( new VisualFacetJTableSDSImpl(dataTRA,order,  titles,attrs,facets,false,false, ope , null, null , null ));

		// ---------------------------
		//  Gestion du comportement de la table 
		// ---------------------------
		int [] widthColumns     = new int [] {   35,    110,  30,  160,        85,      90,    100,        85,       90,   100, 0};  
		// One entry per model column, hidden column included.
		int [] alignmentsValues = new int [] {                 SwingConstants.LEFT, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT, SwingConstants.RIGHT};
		
		// The loop runs over every model column, including the last one, before that column is
		// hidden. widthColumns and alignmentsValues therefore need an entry for it.
		TableColumnModel cm = order.getColumnModel();
		// Counted before the removal below, so this is the model's eleven columns.
		int totalColumn=cm.getColumnCount();
		for(int tIx=0;tIx<totalColumn;tIx++){					
			// Gestion des proprietes des colonnes 
			TableColumn column = cm.getColumn(tIx);
			// The hidden column gets width 0.
			column.setPreferredWidth(widthColumns[tIx]);			
			// Columns without this renderer type, or with no renderer set, keep their default
			// alignment.
			if (DefaultTableCellRenderer.class.isInstance(column.getCellRenderer())) {
				((DefaultTableCellRenderer) column.getCellRenderer()).setHorizontalAlignment(alignmentsValues[tIx]);
			}
		}
		// Retrait de la derniere colonne de la vue (colonne cachee)
		TableColumn column = cm.getColumn(totalColumn - 1);
		// Removes the column from the view only. The model keeps it, so the renderer can still
		// read it as its last model column.
		order.removeColumn(column);		
	}

	@Override
	public void initRules() { }

	/**
	 * Static, so it can be called inside the array initializers above; messages come from the
	 * un.asyint bundle.
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyint", property);
	}

}
