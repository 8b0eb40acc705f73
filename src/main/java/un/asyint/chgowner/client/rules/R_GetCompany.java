/*
 * Fills the company name from the company code whenever the code field fires. The sibling NAM
 * field is cleared first, the code is checked through the reference service as of the document's
 * DAT, and then either the name is written or the code field gets an error.
 */
package un.asyint.chgowner.client.rules;

import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyint.chgowner.D_ChangeOwnership;
import un.asyref.services.AWReferenceService;
import un.asyref.services.spi.AWCompanyVerifier;

public class R_GetCompany extends Rule 
{
	protected void apply(KernelEvent e) 
	{
		DataField companyCodeField 		= e.getDataField();
		D_ChangeOwnership doc 			= (D_ChangeOwnership)companyCodeField.getDocument();
		DataField companyNameField		= companyCodeField.getParent().de("NAM");

		// Clearing first means a blank or invalid code never leaves an old name showing.
		companyNameField.tryToSetContent(null);
		
		String companyCode				= companyCodeField.getString("").trim();
		
		if("".equals(companyCode))return;

		// The document date is passed to the lookup, so the same code can pass for one document
		// date and fail for another.
		Date documentDate		= (Date)doc.de("DAT").getContent();
		
		
		AWCompanyVerifier.CompanyInfo company = AWReferenceService.getInstance().getCompanyVerifier().getCompany(companyCode, documentDate);
				
		
		if(company == null || !company.isCompanyExist())
		{
			setError(companyCodeField, lng("Company is not valid"));		
		}
		else
		{
			companyNameField.tryToSetContent(company.getCompanyName());
		}		
		
	}
	
	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyint",property);
	}
	
}
