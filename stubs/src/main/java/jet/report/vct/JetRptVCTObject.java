// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.vct;

import java.util.List;
import jet.controls.JetObject;
import jet.ireport.IDataContainer;
import jet.report.vct.disp.JetRptVCTDispTypeAuto;

public class JetRptVCTObject extends JetObject implements IDataContainer {

	public JetRptVCTObject() {
	}

	public JetRptVCTDisplayType getCalculatedAutoDispType(JetRptVCTDispTypeAuto jetRptVCTDispTypeAuto) {
		return null;
	}

	public List getDisplayTypes() {
		return null;
	}

	public Object nameToObject(String string) {
		return null;
	}
}
