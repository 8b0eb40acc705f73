/*
 * Works on the document passed in and reads choices from the page of the visual document's
 * currently selected form; only a change of ownership page is read back into the codes.
 */
package un.asyint.chgowner.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asyint.chgowner.C_ChangeOwnership;
import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.chgowner.client.VD_ChangeOwnership;
import un.asyint.chgowner.client.VP_ChangeOwnership;

/**
 * Keeps the type codes and the TMP flags in step. DOCUMENT_INIT copies TYP.COD and CHG.DEL.TYP into
 * the flags. Any other event copies the selections on the page back into the codes.
 */
public class R_EnableFields extends Rule
{

	private VD_ChangeOwnership vd;
	private D_ChangeOwnership doc;
	
	public R_EnableFields(VD_ChangeOwnership vd, D_ChangeOwnership doc)
	{
		this.vd = vd;
		this.doc = doc;
	}

	public void apply(KernelEvent e)
	{
		if(e.getID() == KernelEventConstants.DOCUMENT_INIT)
		{
			// 0 is the default for an empty code, so no flag is set; a code matching neither type
			// also leaves the flags untouched.
			int type = this.doc.ds("TYP").de("COD").getInt(0);
			if(type != 0)
			{
				// Flags are only ever set to true here; a flag set earlier is never cleared by
				// this rule.
				if(C_ChangeOwnership.TYPE.BY_DECLARATION.getType() == type)
				{
					this.doc.ds("TMP").ds("TYP").de("SAD").tryToSetContent(true);
				}
				else if(C_ChangeOwnership.TYPE.BY_WAREHOUSE.getType() == type)
				{
					this.doc.ds("TMP").ds("TYP").de("WHS").tryToSetContent(true);
				}
			}
			
			// The delay type is handled the same way, with its own pair of flags under
			// TMP.DEL.TYP.
			int delayType = this.doc.ds("CHG").ds("DEL").de("TYP").getInt(0);
			if(delayType != 0)
			{
				if(C_ChangeOwnership.TYPE.BY_DATE.getType() == delayType)
				{
					this.doc.ds("TMP").ds("DEL").ds("TYP").de("DAT").tryToSetContent(true);
				}
				else if(C_ChangeOwnership.TYPE.BY_WAREHOUSE.getType() == delayType)
				{
					this.doc.ds("TMP").ds("DEL").ds("TYP").de("DAY").tryToSetContent(true);
				}
			}
		}
		else
		{			
			VisualForm vf = this.vd.currentSelectedForm();
			VisualPage selectedPage = vf.getSelectedPage();
			
			// Any other kind of selected page leaves both codes as they are.
			if(VP_ChangeOwnership.class.isInstance(selectedPage))
			{
				VP_ChangeOwnership vp = (VP_ChangeOwnership)selectedPage;
				//Search Type
				C_ChangeOwnership.TYPE searchType = vp.getSearchType();
				
				// A null choice keeps the stored code rather than clearing it; the delay type
				// below works the same way.
				if(searchType != null)
				{
					this.doc.ds("TYP").de("COD").tryToSetContent(searchType.getType());
				}
				
				//Delay Type
				C_ChangeOwnership.TYPE delayType = vp.getDelayType();
				
				if(delayType != null)
				{
					this.doc.ds("CHG").ds("DEL").de("TYP").tryToSetContent(delayType.getType());
				}
			}
		}
	}
}
