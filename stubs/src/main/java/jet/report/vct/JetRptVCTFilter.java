// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.vct;

import java.util.List;
import jet.controls.JetObject;
import jet.report.specialFunc.SpecialFunction;

public class JetRptVCTFilter extends JetObject {

	public JetRptVCTFilter() {
	}

	public String[] getBLColumnNames() {
		return null;
	}

	public List getCurrentSelections() {
		return null;
	}

	public List getFilterEntries() {
		return null;
	}

	public String[] getFormats() {
		return null;
	}

	public String getInstName() {
		return null;
	}

	public SpecialFunction getSpecialFunction() {
		return null;
	}

	public boolean isConditionReversed() {
		return false;
	}
}
