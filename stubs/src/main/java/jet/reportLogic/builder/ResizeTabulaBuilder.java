// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.controls.JetObject;
import jet.reportset.JetRptReport;

public class ResizeTabulaBuilder {

	public ResizeTabulaBuilder() {
	}

	public ResizeTabulaBuilder(JetRptReport jetRptReport, JetObject jetObject, int i, double d, double d2, boolean b) {
	}

	public Action build() {
		return null;
	}
}
