/*
 * Reacts to a finished operation by building a summary from the server result and the document's
 * new owner, showing it in an end-of-transaction dialog, and then firing a close event on the
 * document.
 */
package un.asyint.chgowner.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;

import un.kernel.client.KEndOfTransactionDialogDisplayer;

public class R_OperationDone extends Rule {
    
    @Override
    public void apply(KernelEvent e) {
        OperationDoneEvent ev = ((OperationDoneEvent) e);
        String operationName = ev.getFinalAction().getName();
        Document doc = ev.getDocument();
        DataSet result = ev.getServerEvent().getDataSet();
        
        // Both counts default to 1 when EVENT_RESULT_DATASET or its SAD or GDS element is absent;
        // getInt(1) also gives 1 when the content is not a number.
        int totalSADs = 1;
        int totalGoods = 1;
        if (result.ds("EVENT_RESULT_DATASET") != null) {
            if (result.ds("EVENT_RESULT_DATASET").de("SAD")!= null) {
                totalSADs = result.ds("EVENT_RESULT_DATASET").de("SAD").getInt(1);
            }
            if (result.ds("EVENT_RESULT_DATASET").de("GDS")!= null) {
                totalGoods = result.ds("EVENT_RESULT_DATASET").de("GDS").getInt(1);
            }
        }
        
        // The new owner's code and name are read from the document's CHG/CMP segment, not from the
        // server result.
        String newOwnerCode = doc.ds("CHG").ds("CMP").de("COD").getContentString();
        String newOwnerName = doc.ds("CHG").ds("CMP").de("NAM").getContentString();

        StringBuilder sb = new StringBuilder();
        // Builds four lines: the operation name with "is done.", the new owner as "code - name",
        // the goods count and the number of declarations affected.
        sb.append(operationName).append(" ").append(lng("is done.")).append("\n");
        sb.append(MessageFormat.format(lng("Goods transferred to: {0} - {1}"), newOwnerCode, newOwnerName)).append("\n");
        sb.append(MessageFormat.format(lng("Total goods: {0}"), totalGoods)).append("\n");
        sb.append(MessageFormat.format(lng("Number of declaration affected: {0}"), totalSADs));

        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), sb.toString());
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        
        // The close event is fired only after the summary has been passed to the displayer.
        doc.fire(new DoCloseEvent(ev.getDocument()));
    }
    
    public static String lng(String property) {
        return IntlObj.createMessage("un.asyint", property);
    }
    
}
