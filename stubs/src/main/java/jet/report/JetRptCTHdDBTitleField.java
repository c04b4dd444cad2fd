// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;

public class JetRptCTHdDBTitleField extends JetRptObject {

	public jet.controls.JetNumber depth;

	public jet.controls.JetBoolean isXheader;

	public jet.controls.JetString text;

	public JetRptCTHdDBTitleField() {
	}

	public int getDepth(Object object) {
		return 0;
	}

	public boolean getIsXHeader(Object object) {
		return false;
	}
}
