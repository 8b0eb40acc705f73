/*
 * Prints the change-ownership details as an asynchronous rule. It clones the document's "normal"
 * and "keys" data, trims the numbered sub-lists in the clone and sends both to server event 2030.
 * If the result carries a PDF element and no NOT_REGISTERED error, it shows a non-modal wait
 * dialog, writes the bytes to a temporary file and opens it with OSBrowser. StartPrint and
 * EndPrint pair up through a per-thread dialog slot, because supportMultiThread allows several
 * prints to run at once.
 */
package un.asyint.chgowner.client.rules;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.OSBrowser;
import so.kernel.core.AsynchronousRule;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.chgowner.client.VD_ChangeOwnership;

public class R_P_ChangeOwnershipDetails extends AsynchronousRule {

    private VD_ChangeOwnership vd;
    private boolean bPreview;
    private D_ChangeOwnership doc;
    // One wait dialog per print: prints run on their own threads.
    private final ThreadLocal<KEndOfTransactionDialog> dlg = new ThreadLocal<KEndOfTransactionDialog>();

    public R_P_ChangeOwnershipDetails(VD_ChangeOwnership vd, D_ChangeOwnership doc) {
        this.vd = vd;
        this.doc = doc;
        supportMultiThread(true);
        addWaitEvent(doc, KernelEventConstants.DO_CLOSE_DOCUMENT);
    }

    public R_P_ChangeOwnershipDetails(boolean bPreview, VD_ChangeOwnership vd, D_ChangeOwnership doc) {
        this.vd = vd;
        this.doc = doc;
        this.bPreview = bPreview;
        supportMultiThread(true);
        addWaitEvent(doc, KernelEventConstants.DO_CLOSE_DOCUMENT);
    }

    @Override
    public void perform(KernelEvent e) {
        // The event source provides the data, while the server call goes through the document
        // given to the constructor.
        D_ChangeOwnership chg_doc = (D_ChangeOwnership) e.getSource();

        // A clone is trimmed, so the live document's lists are not changed by printing.
        DataSet chg_Normal = ((DataSet) chg_doc.ds("normal").clone());
        tryToTrim(chg_Normal);
        DataSet chgAll = new DataSet();
        chgAll.addData(chg_Normal);

        DataSet chgKeys = ((DataSet) chg_doc.ds("keys").clone());
        chgAll.addData(chgKeys);

        TransactionEvent te = doc.applyMiddleEvent(2030, chgAll);

        // If the server failed or returned nothing, the rule does nothing: no message and no
        // dialog.
        if (te.getException() == null && te.getResult() != null) {
            if (te.getResult().de("PDF") != null) {
                // The NOT_REGISTERED check happens before StartPrint, so returning here leaves no
                // wait dialog to close.
                if ("NOT_REGISTERED".equals(te.getResult().de("ERR").getContentString())) {
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Declaration not registered"), lng("Empty report"), JOptionPane.WARNING_MESSAGE);
                    return;
                }
                StartPrint();


                File temp = null;
                boolean onePdf = false;

                try {
                    byte[] result = (byte[]) te.getResult().de("PDF").getContent();
                    // A null or zero-length PDF leaves onePdf false, so nothing is opened and the
                    // dialog is simply closed at the end.
                    if (result != null && result.length > 0) {
                        // The temporary file is deleted only if writing fails; on success it is
                        // kept for the viewer, which opens it by URL.
                        temp = File.createTempFile("PDF", ".pdf");
                        onePdf = true;
                        try (OutputStream out = new FileOutputStream(temp)) {
                            out.write(result);
                        }
                    }
                } catch (IOException io_exp) {
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The report could not be written"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
                    // Removes the partly written file after reporting the error.
                    if (temp != null) {
                        temp.delete();
                        temp = null;
                    }
                }
                try {
                    if (onePdf) {
                        OSBrowser.displayURL(temp.toURL().toString());
                    }

                } catch (Exception e1) {
                    EndPrint();
                }
            }
            // Runs whether or not a PDF element came back; when it did not, StartPrint never ran
            // and EndPrint finds no dialog.
            EndPrint();
        }
    }

    private void tryToTrim(DataSet set) {
        // Walks the data tree downward and calls trim on each KNumberedSubDataSet before its
        // subtree is visited.
        set.doDownwards(new DataSet.RunnableOnData() {
            
            public boolean check(Data data) {
                return data instanceof KNumberedSubDataSet;
            }

            public void applyBeforeTree(Data data) {
                ((KNumberedSubDataSet) data).trim();
            }

            public void applyAfterTree(Data data) {
            }
        });
    }

    /**
     * Opens a non-modal wait dialog while printing.
     */
    protected void StartPrint() {
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), lng("Printing ..."), 0, null);
        // The dialog is kept in the thread-local slot so that EndPrint on the same thread closes
        // this dialog and not another print's.
        this.dlg.set(dlg);
        dlg.setTitle(lng("Please wait"));
        dlg.setModal(false);
        dlg.setVisible(true);
    }

    /**
     * Closes the wait dialog.
     */
    protected void EndPrint() {
        // dlg is null when StartPrint never ran on this thread.
        KEndOfTransactionDialog dlg = this.dlg.get();
        if (dlg != null) {
            // Emptying the slot makes a repeated EndPrint on the same thread do nothing.
            this.dlg.remove();
            dlg.setVisible(false);
            dlg.dispose();
        }

    }

    /**
     * True only when parseInt accepts the whole string: "42" and "-7" pass, while null, "", " 5",
     * "12a" and "2147483648" (beyond the int range) all fail.
     */
    public static boolean isValidInteger(String nbr) {
        boolean isValid = true;
        try {
            Integer.parseInt(nbr);
        } catch (Exception ex) {
            isValid = false;
        }
        return isValid;
    }

    /*--------Get string from property file------- ---- ---- ----- */
    private static String lng(String property) {
        // Message keys are resolved from the "un.asyint" bundle.
        return IntlObj.createMessage("un.asyint", property);
    }
}
