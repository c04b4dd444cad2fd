// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;
import jet.universe.JetUProcParameter;

public class JetRptCTHdTextField {

	public jet.controls.JetNumber depth;

	public jet.controls.JetUnitNumber height;

	public jet.controls.JetBoolean isXheader;

	public jet.controls.JetString text;

	public jet.controls.JetUnitNumber width;

	public JetRptCTHdTextField() {
	}

	public void setEditable() {
	}

	public void setInstName(String string) {
	}
}
