// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;
import jet.universe.JetUProcParameter;

public class JetRptCTHdDBField extends JetRptObject {

	public boolean bNIsXHeader;

	public JetUProcParameter bgColor;

	public jet.controls.JetNumber depth;

	public jet.controls.JetBoolean isXheader;

	public jet.controls.JetString orderby;

	public jet.controls.JetString runtimeColumnName;

	public JetRptCTHdDBField() {
	}

	public String getColumnName(Object object) {
		return null;
	}

	public int getDepth(Object object) {
		return 0;
	}

	public void setInstName(Object object) {
	}
}
