// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;

public class ViewLogic {

	public ViewLogic() {
	}

	public void applyDynamicStyle(JetRptReport jetRptReport, String string, boolean b) {
	}

	// The style an object was given (see ApplyCSSStyleActionBuilder).
	public String getCSSFileName(JetRptObject jetRptObject) {
		return jetRptObject.styleName.get();
	}

	public void setProperty(JRObjectTemplate jRObjectTemplate, jet.controls.JetProperty jetProperty) {
	}
}
