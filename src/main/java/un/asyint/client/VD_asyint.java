/*
 * A visual document titled "Intrants" that adds three forms in order: general segment, numbered
 * items and write-off summary. It then sizes itself to their preferred size.
 */
package un.asyint.client;

import un.adtcommons.client.visual.KVisualDocument;
import un.asyint.C_asyint;

public class VD_asyint extends KVisualDocument implements C_asyint {

	public VD_asyint() {
		setTitle("Intrants");
	}

	public void initializeForms() {

		VF_Gen formGen = new VF_Gen();
		addForm(formGen);
		
		VF_asyint formItm = new VF_asyint();
		addForm(formItm);

		VF_Asst formAsst = new VF_Asst();
		addForm(formAsst);
		
		setSize(getPreferredSize());
	}

}
