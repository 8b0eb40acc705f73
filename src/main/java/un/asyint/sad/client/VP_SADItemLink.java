/*
 * Shows one goods item of a previous declaration as a fixed-layout, read-only form with boxes
 * numbered 31 to 47, a barcode and the declaration number of the linked declaration.
 * initVisualControls places translated captions and the pooled ElfField widgets at absolute
 * coordinates. initFacets binds those same widget objects to data elements: mostly from the item
 * dataset attached to this view, and, for the number and year, from entry 0 of the document's LNK
 * sub-dataset. The field objects are the shared state joining layout and binding, so a widget
 * shows data only if it is both placed and bound. initRules then turns editing off, enabling one
 * date element only during the "Extend Delay" operation.
 */
package un.asyint.sad.client;

import java.awt.Color;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;
import so.swing.KBarCode;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyint.sad.D_SuspenseSAD;

/**
 * View for one item, built by overriding the AWVisualTemplate hooks initVisualControls, initFacets
 * and initRules. Each widget is a private field so that the layout method and the binding method
 * both reach the same instance.
 */
public class VP_SADItemLink   extends AWVisualTemplate { 
/**
 * Fixed serialization version identifier; changing it makes objects serialized under the old value
 * fail to deserialize.
 */
private static final long serialVersionUID = 1L;
	/**
	 * Barcode widget drawn at the top of the form, placed in a 344 by 38 area and styled by
	 * setBarcodeProperties. Like every widget field here it is transient, so Java serialization
	 * skips it.
	 */
	private transient KBarCode Lbl_BarCode = new KBarCode();

	/**
	 * Series part of the declaration number, bound to the SER element under IDE/REG of the linked
	 * declaration. All widget fields take their object from elfFieldPool in their initializers,
	 * which run after the super constructor returns and before initVisualControlsI18n.
	 */
	private transient ElfField fld_ser = elfFieldPool.getElfField();
	/**
	 * Number part, bound to IDE/REG/NBR of the linked declaration and placed at x 464, between the
	 * series box and the year box.
	 */
	private transient ElfField fld_nbr = elfFieldPool.getElfField();
	/**
	 * Year part, bound to DEC/REF/YER of the linked declaration with format name "N4"; it is the
	 * last box of the number row, at x 531.
	 */
	private transient ElfField fld_yer = elfFieldPool.getElfField();

	/**
	 * First box of the number row at x 390, labelled BUR and bound to IDE/CUO/COD of the linked
	 * declaration.
	 */
	private transient ElfField fld_cod = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="ftx_31b1"
	 * @uml.associationEnd  
	 */
	private transient ElfField Ftx_31b1 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_32"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_32 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_33a"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_33a = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_33b"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_33b = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_33c"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_33c = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_33d"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_33d = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_33e"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_33e = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="ftx_31b2"
	 * @uml.associationEnd  
	 */
	private transient ElfField Ftx_31b2 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_31e"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_31e = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fcx_31f"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fcx_31f = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fcx_34a"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fcx_34a = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_34b"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_34b = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_35"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_35 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fcx_36"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fcx_36 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fcx_31g"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fcx_31g = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fcx_37a"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fcx_37a = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fcx_37b"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fcx_37b = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_38"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_38 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_39"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_39 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="ftx_31j"
	 * @uml.associationEnd  
	 */
	private transient ElfField Ftx_31j = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_40"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_40 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fcx_41a"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fcx_41a = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_41b"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_41b = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="lbl_42"
	 * @uml.associationEnd  
	 */
	private transient ElfField Lbl_42 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_42"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_42 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_43"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_43 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a1"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a1 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b1"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b1 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c1"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c1 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d1"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d1= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e1"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e1 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a2"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a2 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b2"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b2 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c2"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c2 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d2"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d2= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e2"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e2 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a3"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a3 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b3"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b3 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c3"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c3 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d3"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d3= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e3"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e3 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a4"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a4 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b4"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b4 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c4"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c4 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d4"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d4= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e4"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e4 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a5"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a5 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b5"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b5 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c5"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c5 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d5"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d5= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e5"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e5 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a6"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a6 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b6"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b6 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c6"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c6 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d6"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d6= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e6"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e6 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a7"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a7 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b7"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b7 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c7"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c7 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d7"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d7= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e7"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e7 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a8"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a8 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b8"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b8 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c8"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c8 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d8"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d8= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e8"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e8 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a9"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a9 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b9"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b9 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c9"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c9 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d9"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d9= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e9"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e9 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a10"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a10 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b10"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b10 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c10"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c10 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d10"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d10= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e10"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e10 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a11"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a11 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b11"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b11 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c11"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c11 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d11"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d11= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e11"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e11 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a12"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a12 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b12"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b12 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c12"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c12 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d12"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d12= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e12"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e12 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a13"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a13 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b13"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b13 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c13"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c13 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d13"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d13= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e13"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e13 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a14"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a14 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b14"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b14 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c14"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c14 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d14"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d14= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e14"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e14 = elfFieldPool.getElfField();

	/**
	 * @uml.property  name="fld_47a15"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a15 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b15"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b15 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c15"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c15 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d15"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d15= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e15"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e15 = elfFieldPool.getElfField();


	/**
	 * @uml.property  name="fld_47a16"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47a16 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47b16"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47b16 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47c16"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47c16 = elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47d16"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47d16= elfFieldPool.getElfField();
	/**
	 * @uml.property  name="fld_47e16"
	 * @uml.associationEnd  
	 */
	private transient ElfField Fld_47e16 = elfFieldPool.getElfField();
	
	/**
	 * Constructor
	 */
	public VP_SADItemLink() {
		// Passes the panel identifier and a 945 by 900 size to the template; the 945 width matches
		// the title stripe drawn across the full width in initVisualControls.
		super("asyint.ITM",945,900);
		// By this point every widget field initializer has run, so the pooled ElfField objects
		// already exist when initVisualControlsI18n is called.
		initVisualControlsI18n();
	}

	/**
	*  Set the barcode properties 
	* 
	* @param barCode
	*/
	private void setBarcodeProperties(KBarCode barCode) {
		// Sets only how the barcode is drawn; no value to encode is set in this method. It is
		// called right after the barcode has been added to the panel in initVisualControls.
		barCode.setBarCodeType( 1 );
		barCode.setTitle("");	
		// The check character is switched off, and the Code 128 set and UPC-E system characters
		// are passed as fixed values.
		barCode.setCheckCharacter( false );
		barCode.setCode128Set('B');
		barCode.setUPCESytem('1');
		// Bar height 1.0, left margin 0.5 and top margin 0.1 go through the CM setters. They apply
		// inside the 344 by 38 box the barcode is given in the layout.
		barCode.setBarHeightCM(1.0);
		barCode.setLeftMarginCM(0.5) ;
		barCode.setTopMarginCM(0.1);
		barCode.setBarCodeForeground(Color.black);
		barCode.setBarCodeBackground(Color.white);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initVisualControls()
	 */
	public void initVisualControls()  {
		
	// Draw the headers
	addTitleStripeAndFlag (0,0, 945,24, lng("Previous declaration - Items"));	
	// Horizontal shift from the left tax block to the residual tax block. With 440, the code
	// column moves from x 82 to 522 and the MP column from 484 to 924. That 15-wide box then ends
	// at 939, inside the 945 panel width.
	int pos = 440;	
	// Vertical shift added to every element below the title stripe, equal to the 24-pixel stripe
	// height. For example, the number row at 22 lands at y 46; if the stripe height changes, this
	// value must change with it.
	int stripeOffset=24;
	
	// Caption placed left of the four number boxes, which start at x 390 on the same row at y 46.
	add (247,22+stripeOffset,150,20, lng("Declaration Number :"));
	
	// The box 31 caption is split over four labels: this one at x 1, and the next three indented
	// to x 11 and stacked 15 pixels apart at y 91, 106 and 121.
	add (1,   52+stripeOffset,  70, 10, lng("31 Packages"));	
	add (82,  50+stripeOffset,  400,18, lng("Marks and numbers - Containers No(s) - Number and kind"));
	
	add (11,  67+stripeOffset,   70, 10, lng("and."));
	add (11,  82+stripeOffset,   70, 10, lng("description"));
	add (11,  97+stripeOffset,  70, 10, lng("of goods"));

	// Row captions for the package block at x 82, next to the fields that start at x 184. The
	// marks rows sit at y 92 and 110, and number and kind at 128.
	add (82,  68+stripeOffset,  80, 17, lng("Marks & no"));		
	add (82,  86+stripeOffset,  80, 17,  lng("of packages"));
	add (82, 104+stripeOffset,  70, 18,  lng("Nbr & Kind"));
	
	// Captions for boxes 32 to 41 in the right column near x 612. Each caption sits above its
	// field; for example, the box 35 caption at y 113 is over the gross mass field at y 130.
	add (552, 50+stripeOffset, 55, 18, lng("32 Item"));	
	add (612, 50+stripeOffset, 180, 18, lng("33 Commodity code"));
	add (588, 68+stripeOffset,  20, 18, lng("No."));
	add (612, 89+stripeOffset, 104, 18, lng("34 Cty. orig. Code"));
	add (722, 89+stripeOffset, 135, 18, lng("35 Gross mass (kg)"));
	// Captions for boxes 37 and 38 at y 152, above the procedure and net mass row at y 170.
	add (612,128+stripeOffset, 102, 18, lng("37 PROCEDURE"));	
	add (722,128+stripeOffset, 130, 18, lng("38 Net mass (kg)"));
	add (612,169+stripeOffset, 256, 18, lng("40 Summary declaration / Previous document"));
	add (612,209+stripeOffset, 136, 18, lng("41 Supplementary units"));	

	// Captions for boxes 36 and 39 in the rightmost column at x 865, above the preference and
	// quota fields at x 863.
	add (865,89+stripeOffset, 70, 18, lng("36 Prefer."));	
	add (865,128+stripeOffset, 70, 18, lng("39 Quota"));
	
	
	// The box 47 caption is split over three labels, stacked 15 pixels apart from y 356, to the
	// left of the tax table.
	add (1,332+stripeOffset,  70, 10, lng("47 Calcul-"));
	add (11,347+stripeOffset,  70, 10, lng("ation of"));
	add (11,362+stripeOffset,  70, 10, lng("taxes"));
	// Column headers of the left tax block at y 354, just above the first tax row at y 377.
	add (81,330+stripeOffset,   37, 18, lng("Type"));
	add (128,330+stripeOffset, 122, 18, lng("Tax base"));
	add (248,330+stripeOffset, 105, 18, lng("Rate"));
	add (366,330+stripeOffset,  61, 18, lng("Amount"));
	// The MP header at x 483 sits over the 15-wide MP boxes at x 484.
	add (483,330+stripeOffset,  20, 18, lng("MP"));
	
	// Bar Code
	add (64,2+stripeOffset,344,38, Lbl_BarCode, lng("Declaration identification, Barcode"));
	// Applies the drawing settings once the barcode has been added to the panel.
	setBarcodeProperties(Lbl_BarCode);
	
	// Item Header field
	add (390,22+stripeOffset,40, 20, fld_cod,  lng("Declaration Number (BUR):"));
	// The four number boxes run left to right as BUR (x 390), SER (435), NBR (464) and year (531),
	// each 20 pixels high on row y 46.
	add (435,22+stripeOffset,26, 20, fld_ser,  lng("Declaration Number (SER):"));
	add (464,22+stripeOffset,64, 20, fld_nbr,  lng("Declaration Number (NBR):"));
	add (531,22+stripeOffset,70, 20, fld_yer,  lng("Declaration Number (DAT):"));
	
	
	// Field 31 
	add (184,65+stripeOffset,357,17,Ftx_31b1, lng("Marks and numbers of packages 1"));
	// Item number field; initRules disables it on its own, in addition to disabling the whole
	// document.
	add (553,65+stripeOffset, 30,18,Fld_32  , lng("Item number"));
	// Box 33 uses three of the declared code fields, Fld_33a, Fld_33b and Fld_33e, in one row at y
	// 89 running from x 619 to 935.
	add (619,65+stripeOffset, 90,18,Fld_33a, lng("Harmonized system commodity code"));
	add (721,65+stripeOffset, 30,18,Fld_33b,  lng("Commodity code (national precision # 2"));
	add (760,65+stripeOffset,175,18,Fld_33e, lng("Product Identification Code"));
	
	// Second marks row, directly below the first: the first row ends at y 106 (89 plus 17), and
	// this one starts at 107.
	add (184,83+stripeOffset,357,19,Ftx_31b2, lng("Marks and numbers of packages 2"));
	add (184,104+stripeOffset, 48,18,Fld_31e, lng("Number of packages - item"));
	add (247,104+stripeOffset,357,18,Fcx_31f, lng("Kind of packages - code"));
		
	// Box 34 origin code and region, then gross mass and preference, all on row y 130.
	add (625,106+stripeOffset, 40,18,Fcx_34a, lng("Country of origin - code"));
	add (685,106+stripeOffset, 30,18,Fld_34b, lng("Country of origin - region code"));
	add (724,106+stripeOffset,129,18,Fld_35 , lng("Gross mass"));
	add (863     ,106+stripeOffset, 70,18,Fcx_36, lng("Preference code"));

	// The package kind name sits one row below the kind code, at x 247 and y 147.
	add (247,123+stripeOffset,357,18,Fcx_31g, lng("Kind of packages - name"));		

	// Procedure codes, net mass and quota share row y 170, using the same x positions 724 and 863
	// as gross mass and preference above.
	add (613,146+stripeOffset,55,18,  Fcx_37a, lng("Extended customs procedure code"));
	add (679,146+stripeOffset,35,18,  Fcx_37b, lng("National customs procedure code"));
	add (724,146+stripeOffset,129,18, Fld_38,  lng("Net mass"));
	add (863     ,146+stripeOffset, 70,18,Fld_39, lng("Quota reference"));

	// The description is the only tall box, 522 by 46. initFacets binds it with a memo facet
	// rather than a single-line text facet.
	add (82,181+stripeOffset,522,46,Ftx_31j, lng("Description of goods"));

	// Box 40 field at y 209, below its caption at y 193.
	add (619,185+stripeOffset,313,18,Fld_40, lng("Summary declaration (Transport document number)"));

	// Supplementary units code and quantity sit side by side at y 251; only the first SUP entry
	// feeds them.
	add (613,227+stripeOffset, 45,18,Fcx_41a, lng("Supplementary units, code"));
	add (659,227+stripeOffset, 90,18,Fld_41b, lng("Supplementary units, quantity"));
	
	// Caption above the statistical value field, at y 233.
	add (758,209+stripeOffset, 124,18, "Statistical value");	
	// Statistical value field at y 251, on the same row as the supplementary units.
	add (760,227+stripeOffset, 117,18,Fld_42, lng("Statistical value"));
	
	// Field 47
	add ( 82,353+stripeOffset, 36,18,Fld_47a1, lng("Duty - Tax code         (tax  1)"));
	// Each tax row is five boxes at x 82, 130, 250, 367 and 484. Rows step by 19 pixels from y
	// 377, and the boxes are 18 pixels high, which leaves a one-pixel gap between rows.
	add (130,353+stripeOffset,105,18,Fld_47b1, lng("Duty - Tax base amount  (tax  1)"));
	add (250,353+stripeOffset,104,18,Fld_47c1, lng("Duty - Tax rate         (tax  1)"));
	add (367,353+stripeOffset,108,18,Fld_47d1, lng("Duty - Tax amount       (tax  1)"));
	add (484,353+stripeOffset, 15,18,Fld_47e1, lng("MP - Method of payment  (tax  1)"));

	// Tax row n sits at y 377 plus 19 times (n minus 1), so this row is at 396 and row 8 is at
	// 510, ending at 528.
	add ( 82,372+stripeOffset, 36,18,Fld_47a2, lng("Duty - Tax code         (tax  2)"));
	add (130,372+stripeOffset,105,18,Fld_47b2, lng("Duty - Tax base amount  (tax  2)"));
	add (250,372+stripeOffset,104,18,Fld_47c2, lng("Duty - Tax rate         (tax  2)"));
	add (367,372+stripeOffset,108,18,Fld_47d2, lng("Duty - Tax amount       (tax  2)"));
	add (484,372+stripeOffset, 15,18,Fld_47e2, lng("MP - Method of payment  (tax  2)"));

	add ( 82,391+stripeOffset, 36,18,Fld_47a3, lng("Duty - Tax code         (tax  3)"));
	add (130,391+stripeOffset,105,18,Fld_47b3, lng("Duty - Tax base amount  (tax  3)"));
	add (250,391+stripeOffset,104,18,Fld_47c3, lng("Duty - Tax rate         (tax  3)"));
	add (367,391+stripeOffset,108,18,Fld_47d3, lng("Duty - Tax amount       (tax  3)"));
	add (484,391+stripeOffset, 15,18,Fld_47e3, lng("MP - Method of payment  (tax  3)"));

	add ( 82,410+stripeOffset, 36,18,Fld_47a4, lng("Duty - Tax code         (tax  4)"));
	add (130,410+stripeOffset,105,18,Fld_47b4, lng("Duty - Tax base amount  (tax  4)"));
	add (250,410+stripeOffset,104,18,Fld_47c4, lng("Duty - Tax rate         (tax  4)"));
	add (367,410+stripeOffset,108,18,Fld_47d4, lng("Duty - Tax amount       (tax  4)"));
	add (484,410+stripeOffset, 15,18,Fld_47e4, lng("MP - Method of payment  (tax  4)"));

	add ( 82,429+stripeOffset, 36,18,Fld_47a5, lng("Duty - Tax code         (tax  5)"));
	add (130,429+stripeOffset,105,18,Fld_47b5, lng("Duty - Tax base amount  (tax  5)"));
	add (250,429+stripeOffset,104,18,Fld_47c5, lng("Duty - Tax rate         (tax  5)"));
	add (367,429+stripeOffset,108,18,Fld_47d5, lng("Duty - Tax amount       (tax  5)"));
	add (484,429+stripeOffset, 15,18,Fld_47e5, lng("MP - Method of payment  (tax  5)"));

	add ( 82,448+stripeOffset, 36,18,Fld_47a6, lng("Duty - Tax code         (tax  6)"));
	add (130,448+stripeOffset,105,18,Fld_47b6, lng("Duty - Tax base amount  (tax  6)"));
	add (250,448+stripeOffset,104,18,Fld_47c6, lng("Duty - Tax rate         (tax  6)"));
	add (367,448+stripeOffset,108,18,Fld_47d6, lng("Duty - Tax amount       (tax  6)"));
	add (484,448+stripeOffset, 15,18,Fld_47e6, lng("MP - Method of payment  (tax  6)"));

	add ( 82,467+stripeOffset, 36,18,Fld_47a7, lng("Duty - Tax code         (tax  7)"));
	add (130,467+stripeOffset,105,18,Fld_47b7, lng("Duty - Tax base amount  (tax  7)"));
	add (250,467+stripeOffset,104,18,Fld_47c7, lng("Duty - Tax rate         (tax  7)"));
	add (367,467+stripeOffset,108,18,Fld_47d7, lng("Duty - Tax amount       (tax  7)"));
	add (484,467+stripeOffset, 15,18,Fld_47e7, lng("MP - Method of payment  (tax  7)"));

	add ( 82,486+stripeOffset, 36,18,Fld_47a8, lng("Duty - Tax code         (tax  8)"));
	add (130,486+stripeOffset,105,18,Fld_47b8, lng("Duty - Tax base amount  (tax  8)"));
	add (250,486+stripeOffset,104,18,Fld_47c8, lng("Duty - Tax rate         (tax  8)"));
	add (367,486+stripeOffset,108,18,Fld_47d8, lng("Duty - Tax amount       (tax  8)"));
	add (484,486+stripeOffset, 15,18,Fld_47e8, lng("MP - Method of payment  (tax  8)"));

	// Residual block headers: the left block's headers at the same y, shifted right by pos.
	add ( 82+pos,330+stripeOffset, 37, 18, lng("Type"));
	add ( 136+pos,330+stripeOffset, 122, 18, lng("Tax base"));
	add ( 250+pos,330+stripeOffset, 105, 18, lng("Rate"));
	add ( 367+pos,330+stripeOffset,  61, 18, lng("Amount"));
	add (480+pos,330+stripeOffset,  20, 18, lng("MP"));
	
	// Residual rows reuse the left block's row y values and its column x values plus 440, so
	// residual row n lines up beside tax row n.
	add ( 82+pos,353+stripeOffset, 36,18,Fld_47a9,lng("Residual Duty - Tax code         (tax  1)"));
	add (130+pos,353+stripeOffset,105,18,Fld_47b9, " "+lng("Residual Duty - Tax base amount  (tax  1)"));
	add (250+pos,353+stripeOffset,104,18,Fld_47c9, lng("Residual Duty - Tax rate         (tax  1)"));
	add (367+pos,353+stripeOffset,108,18,Fld_47d9, lng("Residual Duty - Tax amount       (tax  1)"));
	add (484+pos,353+stripeOffset, 15,18,Fld_47e9, lng("Residual MP - Method of payment  (tax  1)"));

	add ( 82+pos,372+stripeOffset, 36,18,Fld_47a10, lng("Residual Duty - Tax code         (tax  2)"));
	add (130+pos,372+stripeOffset,105,18,Fld_47b10, lng("Residual Duty - Tax base amount  (tax  2)"));
	add (250+pos,372+stripeOffset,104,18,Fld_47c10, lng("Residual Duty - Tax rate         (tax  2)"));
	add (367+pos,372+stripeOffset,108,18,Fld_47d10, lng("Residual Duty - Tax amount       (tax  2)"));
	add (484+pos,372+stripeOffset, 15,18,Fld_47e10, lng("Residual MP - Method of payment  (tax  2)"));

	add ( 82+pos,391+stripeOffset, 36,18,Fld_47a11, lng("Residual Duty - Tax code         (tax  3)"));
	add (130+pos,391+stripeOffset,105,18,Fld_47b11, lng("Residual Duty - Tax base amount  (tax  3)"));
	add (250+pos,391+stripeOffset,104,18,Fld_47c11, lng("Residual Duty - Tax rate         (tax  3)"));
	add (367+pos,391+stripeOffset,108,18,Fld_47d11, lng("Residual Duty - Tax amount       (tax  3)"));
	add (484+pos,391+stripeOffset, 15,18,Fld_47e11, lng("Residual MP - Method of payment  (tax  3)"));

	add ( 82+pos,410+stripeOffset, 36,18,Fld_47a12, lng("Residual Duty - Tax code         (tax  4)"));
	add (130+pos,410+stripeOffset,105,18,Fld_47b12, lng("Residual Duty - Tax base amount  (tax  4)"));
	add (250+pos,410+stripeOffset,104,18,Fld_47c12, lng("Residual Duty - Tax rate         (tax  4)"));
	add (367+pos,410+stripeOffset,108,18,Fld_47d12, lng("Residual Duty - Tax amount       (tax  4)"));
	add (484+pos,410+stripeOffset, 15,18,Fld_47e12, lng("Residual MP - Method of payment  (tax  4)"));

	add ( 82+pos,429+stripeOffset, 36,18,Fld_47a13, lng("Residual Duty - Tax code         (tax  5)"));
	add (130+pos,429+stripeOffset,105,18,Fld_47b13, lng("Residual Duty - Tax base amount  (tax  5)"));
	add (250+pos,429+stripeOffset,104,18,Fld_47c13, lng("Residual Duty - Tax rate         (tax  5)"));
	add (367+pos,429+stripeOffset,108,18,Fld_47d13, lng("Residual Duty - Tax amount       (tax  5)"));
	add (484+pos,429+stripeOffset, 15,18,Fld_47e13, lng("Residual MP - Method of payment  (tax  5)"));

	add ( 82+pos,448+stripeOffset, 36,18,Fld_47a14, lng("Residual Duty - Tax code         (tax  6)"));
	add (130+pos,448+stripeOffset,105,18,Fld_47b14, lng("Residual Duty - Tax base amount  (tax  6)"));
	add (250+pos,448+stripeOffset,104,18,Fld_47c14, lng("Residual Duty - Tax rate         (tax  6)"));
	add (367+pos,448+stripeOffset,108,18,Fld_47d14, lng("Residual Duty - Tax amount       (tax  6)"));
	add (484+pos,448+stripeOffset, 15,18,Fld_47e14, lng("Residual MP - Method of payment  (tax  6)"));

	add ( 82+pos,467+stripeOffset, 36,18,Fld_47a15, lng("Residual Duty - Tax code         (tax  7)"));
	add (130+pos,467+stripeOffset,105,18,Fld_47b15, lng("Residual Duty - Tax base amount  (tax  7)"));
	add (250+pos,467+stripeOffset,104,18,Fld_47c15, lng("Residual Duty - Tax rate         (tax  7)"));
	add (367+pos,467+stripeOffset,108,18,Fld_47d15, lng("Residual Duty - Tax amount       (tax  7)"));
	add (484+pos,467+stripeOffset, 15,18,Fld_47e15, lng("Residual MP - Method of payment  (tax  7)"));

	// Last residual row at y 510; initFacets binds it to LIN entry 16.
	add ( 82+pos,486+stripeOffset, 36,18,Fld_47a16, lng("Residual Duty - Tax code         (tax  8)"));
	add (130+pos,486+stripeOffset,105,18,Fld_47b16, lng("Residual Duty - Tax base amount  (tax  8)"));
	add (250+pos,486+stripeOffset,104,18,Fld_47c16, lng("Residual Duty - Tax rate         (tax  8)"));
	add (367+pos,486+stripeOffset,108,18,Fld_47d16, lng("Residual Duty - Tax amount       (tax  8)"));
	add (484+pos,486+stripeOffset, 15,18,Fld_47e16, lng("Residual MP - Method of payment  (tax  8)"));
	
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see un.adtcommons.client.visual.AWVisualTemplate#initFacets()
	 */
	public void initFacets()  {
		// The cast requires the document to be a D_SuspenseSAD; a document of any other type
		// throws ClassCastException here, while a null passes the cast.
		D_SuspenseSAD prvDoc = (D_SuspenseSAD)getDocument();
		// With no document, the method returns before any facet is added, so every field stays
		// unbound.
		if(prvDoc == null) return;
		// Item data come from the dataset attached to this view, while the declaration number and
		// year come from the document.
		DataSet itm = getAttachedDataSet();
		// Takes entry 0 of the document's LNK. That node must be a SubDataSet and its entry 0 a
		// DataSet, otherwise the casts throw ClassCastException.
		DataSet sad = (DataSet)((SubDataSet)prvDoc.ds("LNK")).getAllAt(0);
		DataSet pck;

		// Facet Page 1
		pck  = itm.ds("PCK");					
			// The two box 31 marks rows come from PCK/MRK elements MK1 and MK2, both with format
			// name "X35".
			DataSet mrk = pck.ds("MRK");
			addFacetText (Ftx_31b1,mrk.de("MK1"),"X35");
			addFacetText (Ftx_31b2,mrk.de("MK2"),"X35");
			// The number of packages is read from PCK itself, not from MRK.
			addFacetNumeric(Fld_31e, pck.de("NBR"),"Pack_Nbr");
			// Field 32
			addFacetNumeric(Fld_32, itm.de("RNK"),"Itm_Nbr");
			// The package kind code and name both come from PCK/TYP and use the same format name.
			DataSet typ = pck.ds("TYP");					
				addFacetText (Fcx_31f,typ.de("COD"),"X50");
				addFacetText (Fcx_31g,typ.de("NAM"),"X50");
			// TAR is reused below for HSC, PRF, PRC, QUO, VTM and SUP, so each of them is read
			// relative to this one node.
			DataSet tar = itm.ds("TAR");	
				// Field 33 Commodity codes
				DataSet hsc = tar.ds("HSC");
					// Commodity code parts NB1, NB2 and NB5 fill the three code boxes laid out in
					// box 33.
					addFacetText (Fld_33a,hsc.de("NB1"),"ComCod");
					addFacetText (Fld_33b,hsc.de("NB2"),"N3");
					addFacetText (Fld_33e,hsc.de("NB5"),"X17");
				// GDS feeds both the origin (ORG) here and the goods description bound further
				// down.
				DataSet gds = itm.ds("GDS");
					// Field 34
					DataSet org = gds.ds("ORG");
					addFacetText(Fcx_34a,org.de("CTY"),"X50");
					addFacetText(Fld_34b,org.de("CRG"),"CtyCod");
				// A single VIT/WGT node serves both the gross mass (GRS) here and the net mass
				// (NET) below.
				DataSet wgt = itm.ds("VIT").ds("WGT");
					// Field 35
					addFacetNumeric (Fld_35, wgt.de("GRS"),"WGT");
				// Field 36
				addFacetText(Fcx_36,tar.de("PRF"), "X50");	
				// Procedure elements EXT and NAT from TAR/PRC go to the two box 37 fields.
				DataSet prc = tar.ds("PRC");
					// Field 37 PROCEDURE
					addFacetText (Fcx_37a,prc.de("EXT"),"X4");
					addFacetText (Fcx_37b,prc.de("NAT"),"X3");
					// Field 38
					addFacetNumeric (Fld_38,wgt.de("NET"),"NETMASS");
				// The quota comes from TAR/QUO and goes to the box 39 field.
				addFacetText (Fld_39, tar.de("QUO"),"X50");	
			// The description uses a memo facet, the only one in this method, for the 522 by 46
			// box.
			addFacetMemo(Ftx_31j, gds.de("DSC"),"X140*3*44");
			// This is the item's own LNK node, separate from the document-level LNK used for the
			// declaration number.
			DataSet lnk = itm.ds("LNK");
				// Field 40
				addFacetText (Fld_40,lnk.de("TPT"),"X26");
				// Field 42
				addFacetLabel(Lbl_42,itm.ds("LBL").de("PRI")); 
				// Reads VIT again, this time its STV element, with format name "NMU", the same
				// name used for the tax amounts.
				addFacetNumeric(Fld_42, itm.ds("VIT").de("STV"), "NMU");
				// Field 43
				addFacetText(Fld_43,tar.de("VTM"),"X50");			
				// Field 41
				KNumberedSubDataSet sds_sup = (KNumberedSubDataSet)tar.ds("SUP");
				// Only entry 1 of SUP is shown. Numbered sub-datasets are read from 1 in this
				// method, as LIN is below.
				DataSet sup = sds_sup.at(1);
				addFacetText(Fcx_41a,sup.de("COD"),"X4");
				addFacetNumeric(Fld_41b, sup.de("QTY"),"SUP");
				
				// Declaration identification - Number
				addFacetText(fld_ser, ((DataSet)sad.ds("IDE")).ds("REG").de("SER"),"AN20");
				// Each number part navigates again from sad: IDE/REG gives the series and number,
				// and IDE/CUO gives the code shown in the BUR box.
				addFacetText(fld_nbr, ((DataSet)sad.ds("IDE")).ds("REG").de("NBR"),"AN20");
				addFacetText(fld_cod, ((DataSet)sad.ds("IDE")).ds("CUO").de("COD"),"AN20");
				
				// Declaration identification - Year
				addFacetText (fld_yer, ((DataSet)sad.ds("DEC")).ds("REF").de("YER"),"N4");	

	
				// LIN is a numbered sub-dataset, read here from entry 1 to entry 16. Entry n is
				// bound to row n of the left block, and entry 8 + n to residual row n. Each row uses the same five elements (COD,
				// BSE, RAT, AMT, MOP) with the same formats.
				DataSet tax = itm.ds("TAX");
				// The cast needs LIN to be a KNumberedSubDataSet. Each at(n) result is used
				// through de with no null check, so at(n) must return an entry for every n from 1
				// to 16.
				KNumberedSubDataSet sDataSet = (KNumberedSubDataSet)tax.ds("LIN");
				DataSet lin = null;
					
				// Taxes - 1
				lin= sDataSet.at(1);
					// In each row, COD and MOP are bound as text, BSE and RAT as numeric with
					// format name "Taxes", and AMT as numeric with "NMU". Every later row repeats
					// this pattern with its own five fields.
					addFacetText(Fld_47a1, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b1,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c1,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d1,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e1, lin.de("MOP"),"UN1");
				// Taxes - 2
				lin= sDataSet.at(2);
					addFacetText(Fld_47a2, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b2,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c2,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d2,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e2, lin.de("MOP"),"UN1");
				// Taxes - 3
				lin= sDataSet.at(3);
					addFacetText(Fld_47a3, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b3,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c3,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d3,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e3, lin.de("MOP"),"UN1");
				// Taxes - 4
				lin= sDataSet.at(4);
					addFacetText(Fld_47a4, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b4,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c4,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d4,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e4, lin.de("MOP"),"UN1");
				// Taxes - 5
				lin= sDataSet.at(5);
					addFacetText(Fld_47a5, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b5,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c5,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d5,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e5, lin.de("MOP"),"UN1");
				// Taxes - 6
				lin= sDataSet.at(6);
					addFacetText(Fld_47a6, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b6,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c6,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d6,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e6, lin.de("MOP"),"UN1");
				// Taxes - 7
				lin= sDataSet.at(7);
					addFacetText(Fld_47a7, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b7,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c7,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d7,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e7, lin.de("MOP"),"UN1");
				// Taxes - 8
				lin= sDataSet.at(8);
					addFacetText(Fld_47a8, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b8,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c8,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d8,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e8, lin.de("MOP"),"UN1");

				// Residual Taxes - 1
				lin= sDataSet.at(9);
					// Entry 9 feeds fields Fld_47a9 to Fld_47e9, which the layout places beside
					// tax row 1, 440 pixels to the right.
					addFacetText(Fld_47a9, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b9,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c9,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d9,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e9, lin.de("MOP"),"UN1");
				// Residual Taxes - 2
				lin= sDataSet.at(10);
					addFacetText(Fld_47a10, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b10,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c10,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d10,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e10, lin.de("MOP"),"UN1");
				// Residual Taxes - 3
				lin= sDataSet.at(11);
					addFacetText(Fld_47a11, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b11,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c11,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d11,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e11, lin.de("MOP"),"UN1");
				// Residual Taxes - 4
				lin= sDataSet.at(12);
					addFacetText(Fld_47a12, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b12,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c12,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d12,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e12, lin.de("MOP"),"UN1");
				// Residual Taxes - 5
				lin= sDataSet.at(13);
					addFacetText(Fld_47a13, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b13,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c13,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d13,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e13, lin.de("MOP"),"UN1");
				// Residual Taxes - 6
				lin= sDataSet.at(14);
					addFacetText(Fld_47a14, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b14,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c14,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d14,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e14, lin.de("MOP"),"UN1");
				// Residual Taxes - 7
				lin= sDataSet.at(15);
					addFacetText(Fld_47a15, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b15,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c15,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d15,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e15, lin.de("MOP"),"UN1");
				// Residual Taxes - 8
				lin= sDataSet.at(16);
					addFacetText(Fld_47a16, lin.de("COD"),"UN3");
					addFacetNumeric(Fld_47b16,lin.de("BSE"),"Taxes");
					addFacetNumeric(Fld_47c16,lin.de("RAT"),"Taxes");
					addFacetNumeric(Fld_47d16,lin.de("AMT"),"NMU");
					addFacetText(Fld_47e16, lin.de("MOP"),"UN1");
	}
	
	public void initRules() {
		// The item number field is disabled separately from the document.
		Fld_32.setEnabled(false);		
		// There is no null check here, unlike initFacets, so a document must be present when the
		// rules run; a null would throw at setEnabled.
		D_SuspenseSAD doc = (D_SuspenseSAD)getDocument();
		// The whole document is disabled first and the branch below then enables one element, so
		// these calls must stay in this order.
		doc.setEnabled(false);
		
		// Without a transaction no operation is checked, and everything stays disabled.
		if (doc.getTransaction() == null)return;
		// The literal comes first, so a null operation name compares false instead of throwing.
		// getStartedOperation itself must return non-null whenever a transaction exists.
		if ("Extend Delay".equals(doc.getStartedOperation().getName())){
			// During this operation the normal and keys sub-datasets are also disabled explicitly.
			doc.ds("normal").setEnabled(false);
			doc.ds("keys").setEnabled(false);
			// Enables DAT/EXP, the one element this method makes editable during the Extend Delay
			// operation.
			doc.ds("DAT").de("EXP").setEnabled(true);
		}
	}
	/**
	 * Static helper used for every caption and field label; it looks up the text in the
	 * "un.asyint" message set through IntlObj.createMessage.
	 */
	static public String lng(String s) {
		return (IntlObj.createMessage("un.asyint", s));
	}

	
} // End Class VP_SADItemLink
