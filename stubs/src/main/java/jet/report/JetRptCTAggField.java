// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;
import jet.controls.JetNumber;

public class JetRptCTAggField extends JetRptDBField {

	public jet.controls.JetString aggFunc;

	public jet.controls.JetNumber index;

	public JetNumber xdepth;

	public JetNumber ydepth;

	public JetRptCTAggField() {
	}

	public JetRptCTAggInfo getAggInfo() {
		return null;
	}
}
