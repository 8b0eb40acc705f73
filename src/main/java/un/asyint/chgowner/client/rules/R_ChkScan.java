/*
 * Looks up the scanned document given by SCNTMP.REF and SCNTMP.DAT through middle event 11117 and
 * fills SCNTMP with what the server returns. The document passed to the constructor is the one
 * read and written; the event's field is used only to skip the View operation. Errors go to both
 * SCNTMP reference fields.
 */
package un.asyint.chgowner.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asyint.chgowner.D_ChangeOwnership;

public class R_ChkScan extends Rule 
{
	public R_ChkScan(D_ChangeOwnership doc) 
	{
		this.doc = doc;
	}
	
	private D_ChangeOwnership doc;
	
	protected void apply(KernelEvent e) 
	{
	DataField d = e.getDataField();
	if("View".equals(d.getDocument().getStartedOperation().getName()))return;
	// Both reference parts must be set; a partial reference sends nothing and leaves SCNTMP as it
	// was.
	if(doc.ds("SCNTMP").de("DAT").getContent() == null ||doc.ds("SCNTMP").de("REF").getContent() == null )return;
		
		DataSet source = new DataSet();
		source.seg("SCN").add("REF");
		source.ds("SCN").add("DAT");
		source.ds("SCN").de("REF").tryToSetContent(doc.ds("SCNTMP").de("REF").getContent());
		source.ds("SCN").de("DAT").tryToSetContent(doc.ds("SCNTMP").de("DAT").getContent());
		MessageDestination md =	getList( new MessageDestination[] {doc.ds("SCNTMP").de("DAT"), doc.ds("SCNTMP").de("REF")}); 
		// INSTANCE_ID is set to -1 before the call, so it stays -1 unless the lookup succeeds
		// below.
		doc.ds("SCNTMP").de("INSTANCE_ID").tryToSetContent(-1);
		TransactionEvent te = doc.applyMiddleEvent(11117, source);
		if (te.getException() != null || te.getResult() == null){
			setError(md, lng("System error: Server exception in rule un.asyint.chgowner.client.rules.R_ChkScan"), e);
			return;
		}
		if(te.getResult().de("INSTANCE_ID") == null){
			setError(md, lng("Scan document code incorrect"), e);
		}
		else{
			DataSet result = te.getResult();
			if(result.de("INSTANCE_ID").getInt(-1) == -1 ){
				setError(md, lng("Scanned document not found"), e);
			}
			// A non-empty declarant in the result must equal this document's DEC.COD; an empty one
			// is accepted, and only then are the found values copied into SCNTMP.
			if(!(result.de("DEC").getString("").equals("")) && !(result.de("DEC").getString("").equals(doc.ds("DEC").de("COD").getString("")))){
				setError(md, lng("Access denied "), e);
			}
			else{
				doc.ds("SCNTMP").de("INSTANCE_ID").tryToSetContent(result.de("INSTANCE_ID").getInt(-1));
				doc.ds("SCNTMP").ds("DOC").de("COD").tryToSetContent(result.ds("DOC").de("COD").getString(""));
				doc.ds("SCNTMP").ds("DOC").de("NAM").tryToSetContent(result.ds("DOC").de("NAM").getString(""));
				doc.ds("SCNTMP").de("OWN").tryToSetContent(result.de("DEC").getString(""));    
			}		
		}
	}
	
	private static String lng(String property){
		return IntlObj.createMessage("un.asyint",property);
	}
	}
