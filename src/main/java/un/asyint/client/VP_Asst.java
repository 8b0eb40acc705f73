/*
 * Builds the write-off summary page: a bordered panel with two captions above one table of
 * declaration rows. initVisualControls draws the panel and creates the table through getTable.
 * initFacets then binds each table column to an element of the document's DECL subset, with
 * numeric formats for some columns and one column built from three registration elements.
 * initMainTableFacets uses the table field directly, so getTable must have run first.
 */
package un.asyint.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJDouble;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyint.C_asyint;
import un.asyint.D_asyint;

public class VP_Asst extends AWVisualTemplate implements C_asyint{

	private KTable table;
	private JScrollPane sp;
	/**
	 * Column widths in pixels, one entry per column in the same order as columnNames below.
	 */
	private int[] table_columns = {40,70,30,30,100,50,140,30,90,100,100,100};
	/**
	 * Horizontal alignment for each column, in the same order; numbers and amounts are
	 * right-aligned and codes are centred.
	 */
	private int[] table_align = {SwingConstants.RIGHT,SwingConstants.CENTER,
			SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.RIGHT,SwingConstants.CENTER,
			SwingConstants.CENTER,SwingConstants.RIGHT,SwingConstants.RIGHT,SwingConstants.RIGHT,
			SwingConstants.RIGHT,SwingConstants.RIGHT};

	public VP_Asst() {
		super("asyint.SUM",920,750);
		initVisualControlsI18n();
	}

	public void initVisualControls() {

		addTitleStripeAndFlag(0,0,945, 24, lng("Write-off summary"));
		addTitledBorder(10, 45, 910, 450, "");

		add(24,80,250,20,lng("Previous declaration"));
		add(295,80,250,20,lng("Write-off declaration"));

		getTable();
	}

	/**
	 * Creates the table and its transparent scroll pane on the first call only, and returns that
	 * same table on later calls.
	 */
	public KTable getTable() {
		if (table == null) {

			table = new KTable(getDefaultJLabelFont(), 20, false);

			sp = new JScrollPane(table);
			sp.getViewport().setOpaque(false);
			sp.setOpaque(false);
			add(sp);
			// Bounds are set after add; y=180 places the table below the two captions at y=80 and
			// inside the titled border, which spans y=45 to 495.
			sp.setBounds(21,180,880,305);
		}
		return table;
	}
	
	
	
	 public void  initFacets() {
		 initMainTableFacets();
	 }
	 
		/**
		 * Builds three parallel arrays in which index i always describes column i: the header
		 * label, the element path inside DECL, and the facet that displays it.
		 */
		public void initMainTableFacets(){
			D_asyint doc = (D_asyint)getDocument();
			SubDataSet    declSet = (SubDataSet)doc.ds("DECL");
			// The table facet is bound through this DataField named DEC over the DECL set, while
			// each cell facet uses declSet directly.
			final DataField             dataField     = new DataField("DEC", doc.ds("DECL"));
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			String[] columnNames = { lng("Itm"), lng("HS Code"),lng("Prec"),lng("Orig."),lng("Ref. Value"),lng("Office"),
					lng("Registration"),lng("Itm"),lng("Qty. Written-off"),lng("Kgs. Written-off"),lng("S.U. Written-off"),lng("Ref. Value")};
			Object[] dataNames= { "TAR.HSC.ART", "TAR.HSC.NB1","TAR.HSC.NB2","GDS.ORG.CTY","VAL.PRC","IDE.CUO.COD",
					"IDE", "ARC","PCK.NBR", "VIT.WGT.NET", "SUP.QTY","VAL.CUR"};
			// The facet type sets how a cell value is handled: integer for columns 1 and 7, double
			// for the reference values and written-off amounts, and text otherwise.
			VisualFacet[] visualFacet = new VisualFacet[12];
			visualFacet[0]  = new VisualFacetJTextField(declSet,  new JTextField()); 
			visualFacet[1]  = new VisualFacetJInteger(declSet,  new JTextField());
			visualFacet[2]  = new VisualFacetJTextField(declSet,  new JTextField());
			visualFacet[3]  = new VisualFacetJTextField(declSet,  new JTextField());
			visualFacet[4]  = new VisualFacetJDouble(declSet,  new JTextField());  
			visualFacet[5]  = new VisualFacetJTextField(declSet,  new JTextField());
			visualFacet[6]  = new VisualFacetJTextField(declSet,  new JTextField()); 
			visualFacet[7]  = new VisualFacetJInteger(declSet,  new JTextField()); 
			visualFacet[8]  = new VisualFacetJDouble(declSet,  new JTextField());   
			visualFacet[9]  = new VisualFacetJDouble(declSet,  new JTextField());  
			visualFacet[10] = new VisualFacetJDouble(declSet,  new JTextField());  
			visualFacet[11] = new VisualFacetJDouble(declSet,  new JTextField()); 
						
			/*
			 * COMPLEX DATA FIELD
			 */
			//Format
			HashMap<Integer, String> numericFormats = new HashMap<Integer, String>();
			// Keys are column indexes.
			numericFormats.put(11, "OthCurVal"); //Ref. Value
			// Column 9 is bound to VIT.WGT.NET, so the WGT format applies to net weight. Columns
			// with no entry, such as 10, get no named format here.
			numericFormats.put(9, "WGT"); // Kgs. Written-off
			numericFormats.put(8, "Pack_Nbr"); // Qty. Written-off
			numericFormats.put(4, "OthCurVal"); // Ref. Value
			//Merge
			Map<Integer, List<String>> concatenations = new HashMap<Integer, List<String>>();
			// The three registration elements are listed in display order (date, serial, number)
			// and tied to column 6, Registration.
			List<String> fieldsToConcatenate = new ArrayList<String>();
			fieldsToConcatenate.add("IDE.REG.DAT");
			fieldsToConcatenate.add("IDE.REG.SER");
			fieldsToConcatenate.add("IDE.REG.NBR");
			concatenations.put(6, fieldsToConcatenate); // Registration 

			// The two false flags and the two nulls are passed as they stand; the last argument
			// carries the concatenation map.
			addVisualFacet(new VisualFacetJTableSDSImpl(dataField, table, columnNames, dataNames, visualFacet, false, false, numericFormats, null, null, concatenations));	
			// Runs after the table facet is added, so the widths and alignments apply to the
			// twelve columns just defined.
			table.customizeTable(table_columns, table_align);
			
		}	 

		/**
		 * Initialize rules
		 */
		public void initRules()
		{
		}
		
		/**
		 * Looks up a translated label in the un.asyint bundle, the same bundle the forms use.
		 */
		public static String lng(String key)
		{
			return IntlObj.createMessage("un.asyint", key);
		}
}
