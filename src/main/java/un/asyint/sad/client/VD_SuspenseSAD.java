package un.asyint.sad.client;

import un.adtcommons.client.visual.KVisualDocument;

/**
 * <p>
 * Title: VD_SuspenseSAD
 * </p>
 * <p>
 * Description: Visual document of the previous declaration.
 * </p>
 */
public class VD_SuspenseSAD extends KVisualDocument {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for the VD_SuspenseSAD object
	 */
	public VD_SuspenseSAD() {
		super();
		setTitle("Previous declaration");
	}

	/**
	 * Forms are added in this order: general segment, items, then transactions.
	 */
	public void initializeForms() {
		addForm(new VF_SADLink());
		addForm(new VF_SADItemLink());
		addForm(new VF_SuspenseTransactions());
	}

}
