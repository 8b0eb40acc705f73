/*
 * Registers the client rules of the change-of-ownership document in two steps. The first overload
 * wires rules that need only the document, and the second wires rules that also need the visual
 * document. Each rule is attached either to the whole document or to one data element, reached
 * through ds/de paths, and is keyed by a kernel event. The attached-document rule handles the
 * event codes that the buttons and table menu of VP_AttDoc fire. That rule and the transaction
 * rule are registered only for three named operations.
 */
package un.asyint.chgowner.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.AbstractOperation;
import so.kernel.core.DataVerifierRule;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.chgowner.VerifyDocumentData;
import un.asyint.chgowner.client.rules.R_ChkKeys;
import un.asyint.chgowner.client.rules.R_ChkScan;
import un.asyint.chgowner.client.rules.R_EnableFields;
import un.asyint.chgowner.client.rules.R_GetCompany;
import un.asyint.chgowner.client.rules.R_GetTransactions;
import un.asyint.chgowner.client.rules.R_ManageAttDoc;
import un.asyint.chgowner.client.rules.R_OperationDone;
import un.asyint.chgowner.client.rules.R_P_ChangeOwnershipDetails;
import un.asyint.chgowner.client.rules.R_SetType;

public class DC_ChangeOwnership extends ClientDocument {

  void initRules(D_ChangeOwnership doc) {
    doc.addRule(new R_OperationDone(), KernelEventConstants.OPERATION_DONE);

    // One R_GetCompany instance serves all three company code fields, so a change to any of them
    // runs the same rule object.
    R_GetCompany rule = new R_GetCompany();
    doc.ds("NOW").ds("CMP").de("COD").addRule(rule, KernelEventConstants.DATA_CHANGED);
    doc.ds("CHG").ds("CMP").de("COD").addRule(rule, KernelEventConstants.DATA_CHANGED);
    doc.ds("DEC").de("COD").addRule(rule, KernelEventConstants.DATA_CHANGED);
    // R_ChkScan receives the document when it is built and reacts to a change of either the scan
    // reference or the scan date.
    R_ChkScan ruleScan = new R_ChkScan(doc);
    doc.ds("SCNTMP").de("REF").addRule(ruleScan, KernelEventConstants.DATA_CHANGED);
    doc.ds("SCNTMP").de("DAT").addRule(ruleScan, KernelEventConstants.DATA_CHANGED);

    // Verification through VerifyDocumentData runs on DOCUMENT_ALWAYS_VERIFY, whatever operation
    // is started.
    doc.addRule(new DataVerifierRule(new VerifyDocumentData()), KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
  }

  void initRules(D_ChangeOwnership doc, VD_ChangeOwnership vd) {
    // One R_SetType instance listens to the four TYP fields under TMP, two of them under TMP/DEL.
    R_SetType rule = new R_SetType(vd, doc);
    doc.ds("TMP").ds("TYP").de("WHS").addRule(rule, KernelEventConstants.DATA_CHANGED);
    doc.ds("TMP").ds("TYP").de("SAD").addRule(rule, KernelEventConstants.DATA_CHANGED);
    doc.ds("TMP").ds("DEL").ds("TYP").de("DAY").addRule(rule, KernelEventConstants.DATA_CHANGED);
    doc.ds("TMP").ds("DEL").ds("TYP").de("DAT").addRule(rule, KernelEventConstants.DATA_CHANGED);

    doc.addRule(new R_P_ChangeOwnershipDetails(vd, doc), new KernelEvent(2031));
    // A loaded document shows its stored search and delay types (DOCUMENT_INIT).
    doc.addRule(new R_EnableFields(vd, doc), KernelEventConstants.DOCUMENT_INIT);

    // Key checks run on DATA_VERIFY rather than DATA_CHANGED, for the DEC code and for the CHG
    // reference and year.
    R_ChkKeys r_ChkKeys = new R_ChkKeys();
    doc.ds("DEC").de("COD").addRule(r_ChkKeys, KernelEventConstants.DATA_VERIFY);
    doc.ds("CHG").de("REF").addRule(r_ChkKeys, KernelEventConstants.DATA_VERIFY);
    doc.ds("CHG").de("YER").addRule(r_ChkKeys, KernelEventConstants.DATA_VERIFY);

    // With no started operation, or with an operation whose name is not one of the three listed
    // (View, for example), neither rule below is added.
    AbstractOperation startedOperation = doc.getStartedOperation();
    if (startedOperation != null) {
      if (startedOperation.getName().equals("Request Transfer") ||
          startedOperation.getName().equals("Assess") ||
          startedOperation.getName().equals("Update")) {
        doc.addRule(new R_GetTransactions(vd, doc), 1044);

        // The same instance receives 3124 from the New button, 3127 from Refresh, 3126 from Modify
        // and 3125 from Delete, as VP_AttDoc fires them, and it also runs during DOCUMENT_VERIFY.
        R_ManageAttDoc ruleAtt = new R_ManageAttDoc(vd);
        doc.addRule(ruleAtt, 3124);
        doc.addRule(ruleAtt, 3125);
        doc.addRule(ruleAtt, 3126);
        doc.addRule(ruleAtt, 3127);
        doc.addRule(ruleAtt, KernelEventConstants.DOCUMENT_VERIFY, 150);
      }
    }
  }


}
