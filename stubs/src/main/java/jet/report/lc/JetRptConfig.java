// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.lc;

import jet.controls.JetObject;
import jet.ireport.IDataContainer;

public class JetRptConfig extends JetObject implements IDataContainer {

	public JetRptConfig() {
	}
}
