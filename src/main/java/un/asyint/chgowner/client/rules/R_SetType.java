/*
 * Copies the search type and delay type chosen on the currently shown change-ownership page into
 * the document's TYP/COD and CHG/DEL/TYP fields, then has the page enable its search and delay
 * fields. It does nothing when the selected page is of another kind.
 */
package un.asyint.chgowner.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyint.chgowner.C_ChangeOwnership;
import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.chgowner.client.VD_ChangeOwnership;
import un.asyint.chgowner.client.VP_ChangeOwnership;

public class R_SetType extends Rule {
    
    private VD_ChangeOwnership vd;
    private D_ChangeOwnership doc;
    
    public R_SetType(VD_ChangeOwnership vd, D_ChangeOwnership doc) {
        this.vd = vd;
        this.doc = doc;
    }
    
    public void apply(KernelEvent e) {
        VisualForm vf = vd.currentSelectedForm();
        VisualPage selectedPage = vf.getSelectedPage();
        if (VP_ChangeOwnership.class.isInstance(selectedPage)) {
            VP_ChangeOwnership vp = (VP_ChangeOwnership) selectedPage;
            
            C_ChangeOwnership.TYPE searchType = vp.getSearchType();
            // A null type leaves the stored code as it was, rather than clearing it.
            if (searchType != null) {
                doc.ds("TYP").de("COD").tryToSetContent(searchType.getType());
            }
            
            C_ChangeOwnership.TYPE delayType = vp.getDelayType();
            if(delayType != null){
                doc.ds("CHG").ds("DEL").de("TYP").tryToSetContent(delayType.getType());
            }
            
            // Both enable calls run even when neither type was chosen.
            vp.enableSearchFields();
            vp.enableDelayFields();
        }
    }
}
