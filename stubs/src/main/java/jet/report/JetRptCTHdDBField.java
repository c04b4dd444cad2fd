// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;
import jet.universe.JetUProcParameter;

public class JetRptCTHdDBField extends JetRptObject {

	public boolean bNIsXHeader;

	public JetUProcParameter bgColor;

	public Property depth;

	public Property isXheader;

	public FormatProperty orderby;

	public FormatProperty runtimeColumnName;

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
