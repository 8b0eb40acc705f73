/*
 * Searches the server for suspense transactions the current owner can transfer and shows them as a
 * three-level tree on the change of ownership page. A run confirms and empties any goods already
 * selected, checks the search criteria, sends them as middle event 2025, then groups the returned
 * transactions by company and by tariff and country, summing weight and supplementary units per
 * group. The grouped map is then rebuilt into the page's goods model, which is emptied first.
 * Nothing happens unless the selected page is a change of ownership page.
 */
package un.asyint.chgowner.client.rules;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.interfaces.DocumentInterface;
import so.swing.KOptionPane;
import so.swing.tabletree.Node;
import so.swing.tabletree.TableTreeSorterModel;

import un.asyint.chgowner.C_ChangeOwnership;
import un.asyint.chgowner.D_ChangeOwnership;
import un.asyint.chgowner.client.VD_ChangeOwnership;
import un.asyint.chgowner.client.VP_ChangeOwnership;
import un.asyint.sad.pojo.SuspenseTransaction;

public class R_GetTransactions extends Rule
{

	private VD_ChangeOwnership vd;
	private D_ChangeOwnership doc;
	
	public R_GetTransactions(VD_ChangeOwnership vd, D_ChangeOwnership doc)
	{
		super();
		this.vd = vd;
		this.doc = doc;
	}

	public void apply(KernelEvent e) 
	{
		VisualForm vf = this.vd.currentSelectedForm();
		VisualPage selectedPage = vf.getSelectedPage();
		
		if(VP_ChangeOwnership.class.isInstance(selectedPage))
		{
			VP_ChangeOwnership vp = (VP_ChangeOwnership)selectedPage;
			// countDocuments gives the number of goods lines already selected under CHG.GDS.
			KNumberedSubDataSet gds = (KNumberedSubDataSet)this.doc.ds("CHG").ds("GDS");
			int totalSelectedGoods = gds.countDocuments();
			
			if(totalSelectedGoods > 0)
			{
				//Clean Selected Goods
				String message = lng("The system will clean selected goods. You have {0} selected goods already, Do you want to continue?"); 
				// Only OK continues. Any other answer leaves the selected goods
				// untouched.
				int i = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), MessageFormat.format(message, totalSelectedGoods), lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
				
				if(i != JOptionPane.OK_OPTION)return;
				
				// Deleting from the last index down keeps the lower indices valid while rows are
				// removed.
				for(int index = totalSelectedGoods - 1; index >= 0; index--)gds.deleteDocument((DocumentInterface)gds.getAllAt(index));
			}
			
			String companyCode 			= this.doc.ds("NOW").ds("CMP").de("COD").getString("").trim();
			String sadOfficeCode 		= this.doc.ds("TYP").ds("SAD").de("CUO").getString("").trim();
			String sadSerial			= this.doc.ds("TYP").ds("SAD").de("SER").getString("").trim();
			Integer sadNumber 			= this.doc.ds("TYP").ds("SAD").de("NBR").getContentInteger();
			Integer sadYear 				= this.doc.ds("TYP").ds("SAD").de("YER").getContentInteger();
			String warehouseCode		= this.doc.ds("TYP").ds("WHS").de("COD").getString("").trim();
			int type					= this.doc.ds("TYP").de("COD").getInt(0);
			
			// Old errors on the criteria fields are cleared before any check, so only this run's
			// errors show.
			clearErrors(e);
			String declarantCode = this.doc.ds("DEC").de("COD").getString("").trim();
			
			// The owner company is always required; the type decides what else must be filled.
			if("".equals(companyCode))
			{
				MessageDestination list = getList(new MessageDestination[]{this.doc.ds("NOW").ds("CMP").de("COD")});
				setError(list, lng("Current owner code is needed, please, select a company"), e);
				return;
			}
						
			// By declaration needs all four SAD reference parts; types other than declaration or
			// warehouse go to the server with no further check.
			if(C_ChangeOwnership.TYPE.BY_DECLARATION.getType() == type)
			{			
				if("".equals(sadOfficeCode) || "".equals(sadSerial) || sadNumber == null || sadYear == null)
				{
					MessageDestination list = getList(new MessageDestination[]{this.doc.ds("TYP").ds("SAD").de("CUO"), this.doc.ds("TYP").ds("SAD").de("SER"), this.doc.ds("TYP").ds("SAD").de("NBR"), this.doc.ds("TYP").ds("SAD").de("YER"), this.doc.ds("TMP").ds("TYP").de("SAD")});
					setError(list, lng("SAD reference incomplete, please, fill the empty fields"), e);
					return;
				}
			}
			
			else if(C_ChangeOwnership.TYPE.BY_WAREHOUSE.getType() == type)
			{
				if("".equals(warehouseCode))
				{
					MessageDestination list = getList(new MessageDestination[]{this.doc.ds("TYP").ds("WHS").de("COD"), this.doc.ds("TMP").ds("TYP").de("WHS")});
					setError(list, lng("Warehouse code is needed, please, select a warehouse"), e);
					return;
				}
			}
						
			// Every criterion is sent whatever the type; those not filled go as empty strings or
			// null.
			DataSet criteria = new DataSet();
			criteria.seg("CMP").add("COD").tryToSetContent(companyCode);
			criteria.add("TYP").tryToSetContent(type);
			criteria.seg("WHS").add("COD").tryToSetContent(warehouseCode);
			criteria.seg("SAD").add("CUO").tryToSetContent(sadOfficeCode);
			criteria.ds("SAD").add("SER").tryToSetContent(sadSerial);
			criteria.ds("SAD").add("NBR").tryToSetContent(sadNumber);
			criteria.ds("SAD").add("YER").tryToSetContent(sadYear);
			criteria.seg("DEC").add("COD").tryToSetContent(declarantCode);
			
			TransactionEvent te = this.doc.applyMiddleEvent(2025, criteria);
			
			// A missing event, a missing result or a missing TRA entry all count as a failed
			// search.
			if(te == null || te.getResult() == null || te.getResult().de("TRA") == null)
			{
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The search could not be done. Try again. If the problem persists, contact HelpDesk"));
				return;
			}
			
			// A non-null AUTH_ERR from the server is shown as it is and ends the run.
			if(te.getResult().de("AUTH_ERR") != null && te.getResult().de("AUTH_ERR").getContent() != null)
			{
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), te.getResult().de("AUTH_ERR").getContent());
				return;
			}
			
			List<SuspenseTransaction> list = (List<SuspenseTransaction>)te.getResult().de("TRA").getContent();
					
			if(list == null || list.isEmpty())
			{
				// An empty list with an ERR entry means the search failed; without ERR it simply
				// found nothing.
				if(te.getResult().de("ERR") != null)KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("The search could not be done due to an unknown error. Try again. If the problem persists, contact HelpDesk"));
				else KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("There is no entries with the criteria specified"));
			}
			else
			{
				Map<String, String> companyNames = (Map<String, String>)te.getResult().de("NAM").getContent();
				// TreeMaps keep companies, tariff groups and transactions sorted by their label
				// strings, which is the order the tree shows; string order puts "Item: 10" before
				// "Item: 2".
				Map<String, Map<String, Object[]>> map = new TreeMap<String, Map<String, Object[]>>();

				for(SuspenseTransaction t : list)
				{
					//Company
					String traCompanyCode 	= t.getCompanyCode();
					String traCompanyName	= companyNames.get(traCompanyCode);
					// A company missing from the names map is labelled with its code followed by "
					// - null".
					String rootCompany 		= traCompanyCode + " - " + traCompanyName;
										
					Map<String, Object[]> mapCompany = map.get(rootCompany);
					
					if(mapCompany == null)
					{
						mapCompany = new TreeMap<String, Object[]>();
						map.put(rootCompany, mapCompany);
					}
					
					// Supplementary units above zero decide which quantity the transaction row
					// shows in its third column.
					boolean isSUP = t.getSupplementaryUnits().compareTo(BigDecimal.ZERO) > 0;
										
					// Goods with the same tariff code and country share one group within a
					// company.
					String rootTariff = t.getTariffCode() + " - " + t.getCountryCode();
					Object[] tariffInfo = mapCompany.get(rootTariff);
					
					if(tariffInfo == null)
					{
						// Holds the total weight, the total supplementary units and the
						// transactions by key.
						tariffInfo = new Object[]{BigDecimal.ZERO, BigDecimal.ZERO, new TreeMap<String, Object[]>()};
						mapCompany.put(rootTariff, tariffInfo);
					}
									
					tariffInfo[1] = ((BigDecimal)tariffInfo[1]).add(t.getSupplementaryUnits());
					tariffInfo[0] = ((BigDecimal)tariffInfo[0]).add(t.getWeight());
					
					//Transaction
					TreeMap<String, Object[]> mapTransactions = (TreeMap<String, Object[]>)tariffInfo[2];
					String traKey = getTransactionKey(t);
					// The key pattern ends with {0}, which MessageFormat fills with the item
					// number; two transactions with the same SAD reference and item give the same
					// key, and the later one replaces the earlier.
					traKey 		  = MessageFormat.format(traKey, t.getSadItemNumber());
					// Row columns are the label, the weight, the quantity shown (supplementary
					// units if positive, else weight) and the transaction itself.
					Object[] traInfo = new Object[]{traKey, t.getWeight(), isSUP ? t.getSupplementaryUnits() : t.getWeight(), t};
					mapTransactions.put(traKey, traInfo);
				}
				
				updateAvailableGoods(vp.getCurrentGoodsModel(), map);
			}
		}
	}

	/**
	 * Rebuilds the tree from scratch: company nodes hold only a label, goods nodes the label and
	 * the two summed totals, and transaction leaves the row array built in apply.
	 */
	private void updateAvailableGoods(TableTreeSorterModel currentGoodsModel, Map<String, Map<String, Object[]>> map)
	{
		Node root = (Node)currentGoodsModel.getRoot();
		// Children are removed before the empty check, so an empty map leaves an empty tree.
		root.removeAllChildren();
				
		if(map == null || map.isEmpty())return;
		
		Set<String> companyKeys 		= map.keySet();
		
		for(String company : companyKeys)
		{
			Node companyNode = currentGoodsModel.addMainNode(new Object[]{company, null, null, null});
			Map<String, Object[]> goodsMap = map.get(company);
			Set<String> goodsKeys			= goodsMap.keySet();
			
			for(String goods : goodsKeys)
			{
				Object[] o = goodsMap.get(goods);
				Node goodsNode = currentGoodsModel.addChildNode(companyNode, new Object[]{goods, o[0], o[1], null});
				TreeMap<String, Object[]> mapTransactions = (TreeMap<String, Object[]>)o[2];				
				Set<String> transactionKeys		= mapTransactions.keySet();
				
				for(String transaction : transactionKeys)
				{
					currentGoodsModel.addChildNode(goodsNode, mapTransactions.get(transaction));
				}
			}
		}
	}
	
	/**
	 * Builds year, office, then serial and number joined with no space, e.g. serial C and number
	 * 12 give C12, followed by " - " and the localized item label; the {0} inside the label is
	 * left for the caller to fill.
	 */
	private String getTransactionKey(SuspenseTransaction transaction)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append(transaction.getSadRegistrationYear()).append(" ");
		sb.append(transaction.getSadOfficeCode()).append(" ");
		sb.append(transaction.getSadRegistrationSerial());
		sb.append(transaction.getSadRegistrationNumber()).append(" - ");
		sb.append(lng("Item: {0}"));
		
		return sb.toString();
	}
	
	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asyint",property);
	}
	
	/**
	 * Clears messages on every field that the criteria checks in apply can mark.
	 */
	private void clearErrors(KernelEvent ke)
	{
		this.doc.ds("NOW").ds("CMP").de("COD").clearMessages(ke);
		this.doc.ds("TYP").ds("SAD").de("CUO").clearMessages(ke);
		this.doc.ds("TYP").ds("SAD").de("SER").clearMessages(ke);
		this.doc.ds("TYP").ds("SAD").de("NBR").clearMessages(ke);
		this.doc.ds("TYP").ds("SAD").de("YER").clearMessages(ke);
		this.doc.ds("TMP").ds("TYP").de("SAD").clearMessages(ke);
		this.doc.ds("TYP").ds("WHS").de("COD").clearMessages(ke);
		this.doc.ds("TMP").ds("TYP").de("WHS").clearMessages(ke);
	}
	
}
