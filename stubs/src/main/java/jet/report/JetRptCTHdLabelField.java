// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;

public class JetRptCTHdLabelField {

	public jet.controls.JetNumber depth;

	public jet.controls.JetNumber index;

	public jet.controls.JetString text;

	public JetRptCTHdLabelField() {
	}

	public int getDepth(Object object) {
		return 0;
	}
}
