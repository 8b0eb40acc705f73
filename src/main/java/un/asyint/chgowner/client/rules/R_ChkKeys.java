/*
 * Runs either for a field event, where a disabled field stops it, or for a document event whose
 * data is the document itself. Only Request Transfer, Update and Assess operations are checked, on
 * a document with no status and with non-blank DEC.COD and DAT. The three key values are copied
 * into a fresh data set and sent as middle event 2032. A result holding INSTANCE_ID means the key
 * is taken; the rule then marks the key fields and, on a send, consumes the event.
 */
package un.asyint.chgowner.client.rules;

import java.util.Calendar;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;

import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.chgowner.sharedUtils.ServerDate;

/**
 * Rule verifying on the server that the change of ownership document
 * reference (DEC.COD, CHG.REF, CHG.YER) does not already exist.
 */
public class R_ChkKeys extends Rule{

	public void apply(KernelEvent e) {
		System.out.println("In R_ChkKeys 1");
		DataField d = e.getDataField();
        D_ChangeOwnership doc = null;
        // A field event reaches the document through its field; without a field, the event data
        // must be the document.
        if(d != null){
        	if(!d.isEnabled()){
        		return;
        	}
        	doc = (D_ChangeOwnership)d.getDocument();
        }else{
        	doc = (D_ChangeOwnership)e.getData();
        }
		System.out.println("In R_ChkKeys 2");
        if(doc == null){
			return;
        }
		if(!(doc.getOperationClassName().equals("Request Transfer") || doc.getOperationClassName().equals("Update")
				|| doc.getOperationClassName().equals("Assess"))){
			return;
		}
		System.out.println("In R_ChkKeys 3");
		if (doc.getDocumentStatus() != null){
			return;
		}
		System.out.println("In R_ChkKeys 4");
		if ((doc.ds("DEC").de("COD").getString("").trim().equals(""))||(doc.de("DAT").getString("").trim().equals(""))
				){
			return;
		}				
		System.out.println("In R_ChkKeys 5");	
		// Any error is attached to all three key fields at once.
		MessageDestination md = getList( new MessageDestination[] {doc.ds("DEC").de("COD"), doc.ds("CHG").de("YER"), doc.ds("CHG").de("REF")});
		DataSet source = new DataSet();
		DataSet dec = source.seg("DEC");
		dec.add("COD");
		DataSet chg = source.seg("CHG");
		chg.add("REF");
		chg.add("YER");
		// Request Transfer takes the year from the server's date rather than the client clock, and
		// stores it as the field's original content before it is copied into the request.
		if (doc.getOperationClassName().equals("Request Transfer")){
			ServerDate s_date = new ServerDate();
			s_date.initServerDate(doc, e);
			Calendar cal = Calendar.getInstance();
			cal.setTime(s_date);
			int curYear = cal.get(Calendar.YEAR);
			doc.ds("CHG").de("YER").tryToSetContent(curYear);
			doc.ds("CHG").de("YER").changeOriginalContent();	
			System.out.println("In R_ChkKeys 6");
		}
		source.ds("DEC").de("COD").tryToSetContent(doc.ds("DEC").de("COD").getContent());
		source.ds("CHG").de("REF").tryToSetContent(doc.ds("CHG").de("REF").getContent());
		source.ds("CHG").de("YER").tryToSetContent(doc.ds("CHG").de("YER").getContent());
		TransactionEvent te = doc.applyMiddleEvent(2032, source);
		if (te.getException() != null || te.getResult() == null){
			setError(md, lng("Server exception problem asyint"),KernelEventConstants.DATA_VERIFY);
			doc.setErrorWindowVisible(true);		
		}
		
		DataSet keys= te.getResult();
		System.out.println("In R_ChkKeys 7");
		// A returned INSTANCE_ID means a stored document already uses this key; a result without
		// it raises no error.
		if (keys != null && keys.de("INSTANCE_ID") != null){
			setError(
					md
			  , lng("This change of ownership document reference already exists")
			  , KernelEventConstants.DATA_VERIFY
			  );
			// Only the send event is consumed, which stops the document going out; on other events
			// just the field errors remain.
			if(e instanceof PrepareDocumentToSendEvent ){
				e.consume();
			}		
			
		}
		return;
	}
	
	private static String lng(String property){
		return IntlObj.createMessage("un.asyint",property);
	}
	

}
