/*
 * Checks an item's attached document reference, TEM.ATD code, reference and date, together with
 * the declarant DEC.COD, through middle event 11117. Nothing in the document is changed; the rule
 * only reports errors or stops the event. The View operation is skipped.
 */
package un.asyint.chgowner.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asyint.chgowner.D_ChangeOwnership;

public class R_ChkScanItm extends Rule
{
	public R_ChkScanItm(D_ChangeOwnership doc) 
	{
		this.doc = doc;
	}
	
	private D_ChangeOwnership doc;

	protected void apply(KernelEvent e) 
	{
	
	// The View check reads the operation from the constructor's document, not from the event.
	if("View".equals(doc.getStartedOperation().getName()))return;
	
		// All four values are sent as they are, empty or not; no field is checked before the
		// server call.
		DataSet source = new DataSet();
		source.seg("SCN").add("DEC");
		source.ds("SCN").add("COD");
		source.ds("SCN").add("REF");
		source.ds("SCN").add("DAT");
		source.ds("SCN").de("DEC").tryToSetContent(doc.ds("DEC").de("COD").getContent());
		source.ds("SCN").de("COD").tryToSetContent(doc.ds("TEM").ds("ATD").de("COD").getContent());
		source.ds("SCN").de("REF").tryToSetContent(doc.ds("TEM").ds("ATD").de("REF").getContent());
		source.ds("SCN").de("DAT").tryToSetContent(doc.ds("TEM").ds("ATD").de("DAT").getContent());
		// Any error lands on the declarant and the three attached document fields together.
		MessageDestination md =	getList( new MessageDestination[] {doc.ds("DEC").de("COD"), 
																   doc.ds("TEM").ds("ATD").de("COD"),
																   doc.ds("TEM").ds("ATD").de("DAT"),
																   doc.ds("TEM").ds("ATD").de("REF")}); 
		TransactionEvent te = doc.applyMiddleEvent(11117, source);
		if (te.getException() != null || te.getResult() == null){
			setError(md, lng("Scan Document error: Server exception in rule un.asyint.chgowner.client.rules.R_ChkScanItm"), e);
			return;
		}
		
		// A server failure only sets field errors. A document that is not found (no INSTANCE_ID,
		// or -1) shows a modal dialog and consumes the event.
		if(te.getResult().de("INSTANCE_ID") == null || te.getResult().de("INSTANCE_ID").getInt(-1) == -1){
		    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
		    		lng("Scan Document Error: Document not found.."), lng("ERROR"), 
		    		JOptionPane.ERROR_MESSAGE);
		    e.consume();
		    return;
		}
			
		
	}
	
	private static String lng(String property){
		return IntlObj.createMessage("un.asyint",property);
	}
	
}
