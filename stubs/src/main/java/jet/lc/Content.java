// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
// A component's content: the data container, then the object holding the data sets it is bound to.
package jet.lc;

import jet.controls.JetObject;
import jet.report.JetRptObject;

public class Content extends JetRptObject implements jet.controls.JetContainable {

	public Content() {
	}

	public JetObject getDataSource() {
		return (JetObject) getChildren().get(1);
	}

	public Object getPrintPageSetting() {
		return null;
	}
}
