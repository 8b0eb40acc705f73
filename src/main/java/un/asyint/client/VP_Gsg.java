/*
 * Builds the general-segment page of the previous declaration: captions and bound fields laid out
 * like the paper form, plus a per-item table of initial and remaining weight and supplementary
 * quantity. initVisualControls places each caption and pooled ElfField at fixed coordinates and
 * creates the table. initFacets then binds each field to a data element with a format key, and
 * binds the table to the RES subset last. When there is no document, initFacets returns early and
 * leaves both the fields and the table unbound.
 */
package un.asyint.client;

import java.util.HashMap;

import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJDouble;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyint.C_asyint;
import un.asyint.D_asyint;

public class VP_Gsg extends AWVisualTemplate implements C_asyint {

	/**
	 * Each field is taken from elfFieldPool when the page is constructed, placed in
	 * initVisualControls and bound to data in initFacets.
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

	private KTable table;
	private JScrollPane sp;
	/**
	 * Widths for the seven table columns, in the same order as columnNames.
	 */
	private final int[]  table_columns = {30, 100, 40, 100, 100, 100, 100};
	/**
	 * The rank and the four weight and quantity columns are right-aligned; the two code columns
	 * are centred.
	 */
	private final int[]  table_align = {SwingConstants.RIGHT,SwingConstants.CENTER,SwingConstants.CENTER,SwingConstants.RIGHT,SwingConstants.RIGHT,SwingConstants.RIGHT,SwingConstants.RIGHT};

	public VP_Gsg() {
		super("asyint.GSG",945,900);
		initVisualControlsI18n();
	}

	public void initVisualControls() {

		// Vertical offset below the 24-pixel title stripe. Every header element is placed relative
		// to it, so changing it shifts the whole layout.
		int offy = 24;

		addTitleStripeAndFlag(0,0,945, 24, lng("Previous declaration - General segment"));

		// Header
		add(654,offy+58,260,18,lng("Customs Reference"));
		add(510,offy+23,140,20,lng("1             DECLARATION"));
		// The captions for boxes 5, 6 and 7 sit at offy+124, one row above their data fields at
		// offy+141.
		add(508,offy+124,64,18,lng("5 Items"));
		add(577,offy+124,95,18,lng("6 Nbr packages"));
		add(678,offy+124,255,18,lng("7 Reference number"));
		add(82,offy+48,174,20,lng("2 Exporter"));
		add(260,offy+48,35,20,lng("No."));
		add(82,offy+168,170,18,lng("8 Consignee"));
		add(260,offy+168,35,18,lng("No."));
		add(82,offy+288,170,20,lng("14 Declarant"));
		add(260,offy+288,35,20,lng("No."));		
		add(530,offy+324,211,18,lng("Identification of warehouse"));
		add(690,offy+324, 150,20,lng("Expiry date"));
		     
		// Header's data.
		add(654,offy+17,70,18,Fcx_Aa, lng("Customs clearance office - code"));
		add(300,offy+48,198,18,Fld_2a, lng("Exporter - code"));
		add(508,offy+48,40,18,Fcx_1a, lng("Type of Declaration"));
		add(554,offy+48,20,18,Fld_1b, lng("Declaration General Procedure code"));
		add(582,offy+48,60,18,Fld_1c, lng("Type of Transit document code"));
		add(654,offy+38,273,18,Fcx_Ab, lng("Customs clearance office - name"));
		add(100,offy+72,396,80,Ftx_2b, lng("Exporter - name & address"));
		// Registration serial, number and date share the row at offy+73. The assessment fields at
		// offy+98 reuse the same x positions and widths.
		add(654,offy+73,15,18, Fld_Ad,lng("Registration - serial number"));
		add(675,offy+73, 120, 18,Fld_Ae,lng("Registration - number"));
		add(803,offy+73,124,18,Fld_Af,lng("Registration - date"));
		add(525,offy+141,30,18,Fld_5, lng("Total number of items"));
		add(597,offy+141,60,18, Fld_6,lng("Total number of packages"));
		add(684,offy+141,64,18, Fld_7a,lng("User reference - year"));
		add(762,offy+141,168,18, Fld_7b,lng("User reference - number"));
		add(300,offy+168,198,18, Fld_8a,lng("Consignee - code"));
		add(100,offy+192,396,80, Ftx_8b,lng("Consignee - name & address"));
    	add(300,offy+288,196,16, Fld_14a,lng("Declarant - code"));
		add(100,offy+308,396,54, Ftx_14b,lng("Declarant - name & address"));
		add(530,offy+344,135,18, Fcx_49a,lng("Identification of warehouse"));
		add(690,offy+344,120,20,fld_whs_tim,lng("Expiry date"));		
		add(654,offy+98,15,18,Fld_Be,lng("Assessment - serial number")); 
		add(675,offy+98,120,18,Fld_Be2,lng("Assessment - number")); 
		add(803,offy+98,124,18,Fld_Bg,lng("Assessment - date")); 
		// The guaranty account field sits at offy+260, apart from the warehouse block at offy+344.
		add(530, offy+ 260,135,18, Fld_Ba,lng("Company guaranty account - Code"));

		getTable();

	}

	/**
	 * Builds parallel column arrays over the RES subset that share their indexes. keys.RNK puts
	 * the item rank in column 0.
	 */
	public void initMainTableFacets(){
		final D_asyint                 doc = (D_asyint)getDocument();
		// RES must be a numbered subset, or this cast throws ClassCastException.
		final KNumberedSubDataSet   resDs  = (KNumberedSubDataSet)doc.ds("RES");
		final DataField             dataField     = new DataField("RES", doc.ds("RES"));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		String[] columnNames = { lng("Itm"), lng("HS Code"),lng("Prec"), lng("Initial weight"), lng("Initial S.U."), lng("Remaining weight"), lng ("Remaining S.U.")};
		Object[] dataNames= { "keys.RNK", "TAR.HSC.NB1","TAR.HSC.NB2","VIT.WGT.NETI", "SUP.QTYI","VIT.WGT.NET", "SUP.QTY"};
		VisualFacet[] visualFacet = new VisualFacet[7];
		visualFacet[0] = new VisualFacetJInteger(resDs, new JTextField());
		visualFacet[1] = new VisualFacetJTextField(resDs, new JTextField());
		visualFacet[2] = new VisualFacetJTextField(resDs, new JTextField());
		visualFacet[3] = new VisualFacetJDouble(resDs, new JTextField());  
		visualFacet[4] = new VisualFacetJDouble(resDs, new JTextField());  
		visualFacet[5] = new VisualFacetJDouble(resDs, new JTextField());  
		visualFacet[6] = new VisualFacetJDouble(resDs, new JTextField());
		
		
		//Format types
		HashMap<Integer, String> numericFormats = new HashMap<Integer, String>();
		// Keys are column indexes 3 to 6.
		numericFormats.put(3, "WGT"); 				// Initial weight
		// Weights use WGT and supplementary units use SUP; columns 0 to 2 get no numeric format.
		numericFormats.put(4, "SUP");				// Initial S.U.
		numericFormats.put(5, "WGT");				// Remaining weight
		numericFormats.put(6, "SUP");				// Remaining S.U.
		
		// Uses the shorter constructor, without the concatenation map and null arguments that the
		// summary page passes.
		addVisualFacet(new VisualFacetJTableSDSImpl(dataField, table, columnNames, dataNames, visualFacet, false, false, numericFormats));	
		table.customizeTable(table_columns, table_align);
	}	    

	/**
	 * Creates the table once; the "Summary by item" caption is added in the same branch, so it is
	 * also added only once.
	 */
	public KTable getTable() {
		if (table == null) {
			table = new KTable(getDefaultJLabelFont(), 20, false);
			sp = new JScrollPane(table);
			sp.getViewport().setOpaque(false);
			sp.setOpaque(false);
			add(sp);
			add(4,404,150,20, lng("Summary by item"));
			// Puts the table at the bottom of the page, below the header fields and the caption at
			// y=404.
			sp.setBounds(4, 489, 900, 200);
		}
		return table;
	}
	  
	public void initFacets() {

		// Document's Datas
		D_asyint sadDoc   = (D_asyint) getDocument();
		// Without a document no element can be bound, so none of the bindings below, including the
		// table, take place.
		if (sadDoc == null)
			return;

		// Declaration
		DataSet pty = ds("PTY");
		DataSet frm = pty.ds("FRM");
		DataSet nbr = pty.ds("NBR");

		DataSet ide = ds("IDE");
		DataSet cuo = ide.ds("CUO");
		DataSet typ = ide.ds("TYP");
		DataSet reg = ide.ds("REG");

		DataSet cmp = ds("CMP");
		DataSet exp = cmp.ds("EXP");
		DataSet con = cmp.ds("CON");

		DataSet dec= ds("DEC");

		DataSet ref= dec.ds("REF");

		// Text facets receive format strings such as X5, N1 or A5 as they stand; numeric and date
		// facets take named format keys instead.
		addFacetText(Fcx_Aa, cuo.de("COD"), "X5");
		addFacetText(Fcx_Ab, cuo.de("NAM"), "X40");
		addFacetText(Fcx_1a, typ.de("SAD"), "X4");
		addFacetText(Fld_1b, typ.de("PRC"), "N1");
		addFacetText(Fld_1c, typ.de("TRS"), "A5");
		addFacetNumeric(Fld_5,  nbr.de("ITM"), "Nbr_of_Items");
		// Each code field uses a history facet with its own key, so exporter, consignee and
		// declarant keep separate histories while sharing one format key per kind.
		addFacetTextHistory(Fld_2a, exp.de("COD"), "CmpCod" , "history_2a");    
		// All three name-and-address memos share the same format string.
		addFacetMemo(Ftx_2b, exp.de("NAM"), "X180*5*35");
		addFacetTextHistory(Fld_8a, con.de("COD"), "CmpCod" , "history_8a");     
		addFacetMemo(Ftx_8b, con.de("NAM"), "X180*5*35");    
		addFacetTextHistory(Fld_14a, dec.de("COD"), "DecCod" , "history_14a");     
		addFacetMemo(Ftx_14b, dec.de("NAM"), "X180*5*35");    
        
		addFacetText(Fld_Ad, reg.de("SER"), "UN1");     
		addFacetText(Fld_Ae, reg.de("NBR"), "X11");
		addFacetDate(Fld_Af , reg.de("DAT"), "Date");
		addFacetNumeric(Fld_6,  nbr.de("PCK"), "Pack_Nbr");
		addFacetText(Fld_7a,  ref.de("YER"),"N4");		
		addFacetText(Fld_7b,  ref.de("NBR"),"UX11");

		DataSet whs = ds("WHS");
		DataSet ast = ide.ds("AST");
		// The warehouse code is bound through the document's UN_WHS_TAB model, using column 0 and
		// the WHS_CODNAM key. The expiry date below reads TIM from the same WHS set.
		addFacetHistorize(Fcx_49a, whs.de("COD"), sadDoc.htModel("UN_WHS_TAB", 0),"WHS_CODNAM");
		addFacetDate(fld_whs_tim, ds("WHS").de("TIM"), "Date");
		addFacetText(Fld_Be, ast.de("SER"), "UN1");
		addFacetText(Fld_Be2, ast.de("NBR"), "X11");
		addFacetDate(Fld_Bg , ast.de("DAT"),"Date");
		addFacetText(Fld_Ba, cmp.ds("GTY").de("NAM"), "X17");
		
		// Table binding runs last and relies on getTable having created the table in
		// initVisualControls.
		initMainTableFacets();
	}

	/**
	 * Initialize rules
	 */
	public void initRules() {
		// Protected
		Fld_7a.setEnabled(false);

	}	

	/**
	 * Private here, unlike the public lng helpers in the other page and the forms, but it reads
	 * the same un.asyint bundle.
	 */
	private static String lng(String key)
	{
		return IntlObj.createMessage("un.asyint", key);
	}
}
