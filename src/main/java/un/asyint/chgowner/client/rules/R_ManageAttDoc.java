/*
 * Handles the attachment-list events of a change-ownership document, with the TEM/ATD data set
 * serving as a one-row edit buffer between the form and the ATD/DOC rows. Verification walks the
 * rows and stops at the first one missing a reference or a scan id, loading it into the buffer so
 * the error appears there. Attach and modify first pass the buffer through checkFields, which asks
 * the server for a matching scan and stores its id in the buffer. Only then does upd copy the
 * buffer into a new or existing row, and clearFields empty it. Loading a row goes the other way
 * through updTempFields, which also carries the row's RNK so a later modify knows which row to
 * overwrite.
 */
package un.asyint.chgowner.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;

import un.asyint.chgowner.DS_Att;
import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.chgowner.client.VD_ChangeOwnership;
import un.asyint.chgowner.client.VF_AttDoc;
import un.asyint.chgowner.client.VP_AttDoc;

/**
 * Manages the attachment list of a change-ownership document, using the TEM/ATD fields as an edit
 * buffer. DOCUMENT_VERIFY verifies the list, 3124 attaches, 3125 deletes, 3126 loads a row into the
 * buffer and 3127 writes the buffer back.
 */
public class R_ManageAttDoc extends Rule {
	/**
	 * Used only by getVP, to find the attachment page among the visual document's forms.
	 */
	private VD_ChangeOwnership vd;

	/**
	 * Resolves a message key from the "un.asybrk" bundle, unlike the other rules here, which use
	 * "un.asyint".
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asybrk", property);
	}

	public R_ManageAttDoc(VD_ChangeOwnership vd) {
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		DataSet field = (DataSet) e.getSource();
		// The source is the document itself for DOCUMENT_VERIFY and a field or row inside it for
		// the other events; in that case getDocument walks up to the owning document.
		D_ChangeOwnership doc = D_ChangeOwnership.class.isInstance(field) ? (D_ChangeOwnership) field : (D_ChangeOwnership) field.getDocument();
		DataSet tmp = doc.ds("TEM").ds("ATD");
		KNumberedSubDataSet attSds;
		switch (e.getID()) {

			case KernelEventConstants.DOCUMENT_VERIFY: // verify attached documents
				attSds = (KNumberedSubDataSet) doc.ds("ATD").ds("DOC");
				// Rows are numbered from 1, so the loop runs up to and including countDocuments().
				for (int j = 1; j <= attSds.countDocuments(); j++) {
					DataSet att = attSds.getDocument(j);
					
					// getString("") turns a null REF into "", and trim makes a whitespace-only
					// reference count as blank too.
					if("".equals(att.de("REF").getString("").trim())){
						// The failing row is copied into the buffer so the error can be placed on
						// the buffer's REF field; returning stops at the first bad row, and later
						// rows are not checked.
						updTempFields(att, tmp);
						getVP().updVisibleButton(false, !"1".equals(att.de("RUL").getContent()));
						setError(tmp.de("REF"), lng("Attached Document Reference is Mandatory"), KernelEventConstants.DATA_VERIFY);
						return;
					}
					
					// A row with a reference but no SCAN_EDOC id fails here; that id is only ever
					// filled by a successful checkFields lookup.
					if("".equals(att.de("SCAN_EDOC").getString("").trim())){
						updTempFields(att, tmp);
						getVP().updVisibleButton(false, !"1".equals(att.de("RUL").getContent()));
						setError(tmp.de("REF"), lng("No scan document referenced for this attached document."), KernelEventConstants.DATA_VERIFY);
						return;
					}
					
				}
				break;


			case 3124: // attach
				if (checkFields(tmp, doc, e)) {
					KNumberedSubDataSet sds = (KNumberedSubDataSet) doc.ds("ATD").ds("DOC");
					// Position countDocuments()+1 is the slot after the last row, for example 4
					// when three rows exist, and upd fills it.
					KNumberedSubDocument att = sds.at(sds.countDocuments() + 1);
					upd(tmp, att);
					// The buffer is cleared only when validation passed, so after a failed check
					// the user can correct the entries and retry.
					clearFields(tmp);
				}

				break;

			case 3125: // delete
				attSds = (KNumberedSubDataSet) doc.ds("ATD").ds("DOC");
				// For this event the source is the row to remove itself, so it is cast to DS_Att
				// rather than taken from the buffer.
				attSds.deleteDocument((DS_Att) field);
				clearFields(tmp);
				break;

			case 3126: // load selected attachment into temporary fields
				// The source is the chosen row; its RNK goes into the buffer, and that is what
				// lets 3127 write back to the same row.
				updTempFields(field, tmp);
				getVP().updVisibleButton(false, !"1".equals(field.de("RUL").getContent()));
				break;

			case 3127: // modify
				if (checkFields(tmp, doc, e)) {
					// getInt(-1) yields -1 for an empty RNK, for example after clearFields or when
					// the buffer was typed in without loading a row; modify then writes nothing
					// and only clears the buffer.
					if (tmp.de("RNK").getInt(-1) > 0) {
						attSds = (KNumberedSubDataSet) doc.ds("ATD").ds("DOC");
						KNumberedSubDocument att = attSds.getDocument(tmp.de("RNK").getInt());
						upd(tmp, att);
					}
					clearFields(tmp);
				}
				break;
		}
	}

	/**
	 * Returns false when code, reference, date or declarant code is blank, when the lookup fails,
	 * or when the server finds no scan instance. If one is found, its id is stored in SCAN_EDOC.
	 */
	private boolean checkFields(DataSet tmp, D_ChangeOwnership doc, KernelEvent e) {
		// Checks run in order and stop at the first blank field, so the user sees one dialog at a
		// time; unlike verification, these checks do not trim.
		if ("".equals(tmp.de("COD").getString(""))) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Attached Document Code is mandatory"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if ("".equals(tmp.de("REF").getString(""))) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Reference is mandatory"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if ("".equals(tmp.de("DAT").getString(""))) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Reference date is mandatory"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if ("".equals(doc.ds("DEC").de("COD").getString(""))) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Declarant code must be entered"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	

		// The SCN segment carries the declarant code and the attachment's code, reference and date
		// as the keys of the server's scan lookup.
		DataSet source = new DataSet();

		source.seg("SCN").add("DEC");
		source.ds("SCN").add("COD");
		source.ds("SCN").add("REF");
		source.ds("SCN").add("DAT");
		source.ds("SCN").de("DEC").tryToSetContent(doc.ds("DEC").de("COD").getContent());
		source.ds("SCN").de("COD").tryToSetContent(tmp.de("COD").getContent());
		source.ds("SCN").de("REF").tryToSetContent(tmp.de("REF").getContent());
		source.ds("SCN").de("DAT").tryToSetContent(tmp.de("DAT").getContent());
	
		// Groups the four key fields so that a server failure is reported on all of them at once.
		MessageDestination md = getList(new MessageDestination[] {
		doc.ds("DEC").de("COD"),
		tmp.de("COD"), 
		tmp.de("DAT"), 
		tmp.de("REF") 
        });

		
		TransactionEvent te = doc.applyMiddleEvent(11117, source);

		// Both a thrown exception and a missing result count as server failure.
		if (te.getException() != null || te.getResult() == null) {
			setError(md, lng("System error: Server exception in rule un.asyint.chgowner.client.rules.R_ChkScan"), e);
			return false;
		} else {
			
			// A missing INSTANCE_ID, or -1, means no scan matches these keys, so the user is offered
			// the scan upload operation.
			if (te.getResult().de("INSTANCE_ID") == null || te.getResult().de("INSTANCE_ID").getInt(-1) == -1)
			{
				int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Error: Scan document not found!\nWould you like to upload documents now?"), lng("Scan Documents Upload"), JOptionPane.YES_NO_OPTION);
				
				// Only Yes opens the scan operation. Every path in this branch returns false,
				// so the attach or modify must be repeated after uploading.
				if (answer == JOptionPane.YES_OPTION)
				{
					DataSet scan = new DataSet();
					// If the scan operation cannot be resolved to a shortcut and operation, no
					// window opens and validation fails.
					StartOperationEvent soe = new StartOperationEvent(scan, "un.asyscan.scan.D_Scan", "New");
					if (soe.getShortcut() == null || soe.getOperation() == null) 
						return false;

					{
						VisualDocument vd_report = (VisualDocument) VisualBinderManager.startUserTransactionVisualBinder(soe.getShortcut(), soe.getOperation());
						Document doc_report = vd_report.getDocument();
						try {
							// The scan document's key fields are locked and prefilled with the
							// values the lookup used, so the upload is registered under those same
							// keys.
							doc_report.ds("DEC").de("COD").setEnabled(false);
							doc_report.ds("DOC").de("COD").setEnabled(false);
							doc_report.ds("DOC").de("REF").setEnabled(false);
							doc_report.ds("DOC").de("DAT").setEnabled(false);
							
							doc_report.ds("DEC").de("COD").tryToSetContent(doc.ds("DEC").de("COD").getContent());
							
							doc_report.ds("DOC").de("COD").tryToSetContent(tmp.de("COD").getContent());
							doc_report.ds("DOC").de("REF").tryToSetContent(tmp.de("REF").getContent());
							doc_report.ds("DOC").de("DAT").tryToSetContent(tmp.de("DAT").getContent());

						} catch (Exception ex) {
							// A failure while prefilling is only printed; the scan window stays
							// open and the method still returns false.
							ex.printStackTrace();
						}
					}
					
					return false;					
				}
				else {
					return false;
				}
			}
			
			System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>SCAN_EDOC ID " + te.getResult().de("INSTANCE_ID").getContent());
			// This id travels to the row through upd, and verification later requires it to be
			// non-blank.
			tmp.de("SCAN_EDOC").tryToSetContent(te.getResult().de("INSTANCE_ID").getContent());
			
		}
		
		
		return true;
	}

	/**
	 * Resets every buffer field, including RNK, so a following modify without a fresh load writes
	 * nothing; it also removes messages on REF, where verification places its errors.
	 */
	private void clearFields(DataSet tmp) {
		tmp.de("COD").tryToSetContentNull();
		tmp.de("NAM").tryToSetContentNull();
		tmp.de("REF").tryToSetContentNull();
		tmp.de("DAT").tryToSetContentNull();
		tmp.de("RUL").tryToSetContentNull();
		tmp.de("RNK").tryToSetContentNull();
		tmp.de("REF").clearMessages(KernelEventConstants.IMPOSSIBLE_EVENT);
		tmp.de("SCAN_EDOC").tryToSetContentNull();
		getVP().updVisibleButton(true, true);
	}

	private VP_AttDoc getVP() {
		// Returns page 0 of the first VF_AttDoc form found, or null when there is none.
		for (int i = 0; i < vd.getVisualFormCount(); i++) {
			if (VF_AttDoc.class.isInstance(vd.getVisualFormAt(i))) {
				return (VP_AttDoc) vd.getVisualFormAt(i).getVisualPageAt(0);
			}
		}
		return null;
	}

	/**
	 * Copies the buffer into a row, leaving out RNK so the row keeps its own rank.
	 */
	private void upd(DataSet tmp, DataSet att) {
		att.de("COD").tryToSetContent(tmp.de("COD").getContent());
		att.de("NAM").tryToSetContent(tmp.de("NAM").getContent());
		att.de("REF").tryToSetContent(tmp.de("REF").getContent());
		att.de("DAT").tryToSetContent(tmp.de("DAT").getContent());
		att.de("RUL").tryToSetContent(tmp.de("RUL").getContent());
		att.de("SCAN_EDOC").tryToSetContent(tmp.de("SCAN_EDOC").getContent());

	}

	/**
	 * The reverse of upd, plus RNK, which 3127 needs to find the row again.
	 */
	private void updTempFields(DataSet field, DataSet tmp) {
		tmp.de("COD").tryToSetContent(field.de("COD").getContent());
		tmp.de("NAM").tryToSetContent(field.de("NAM").getContent());
		tmp.de("REF").tryToSetContent(field.de("REF").getContent());
		tmp.de("DAT").tryToSetContent(field.de("DAT").getContent());
		tmp.de("RUL").tryToSetContent(field.de("RUL").getContent());
		tmp.de("RNK").tryToSetContent(field.de("RNK").getContent());
		tmp.de("SCAN_EDOC").tryToSetContent(field.de("SCAN_EDOC").getContent());
	}
}
