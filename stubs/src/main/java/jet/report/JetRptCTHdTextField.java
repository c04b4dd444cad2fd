// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;
import jet.universe.JetUProcParameter;

public class JetRptCTHdTextField {

	public Property depth;

	public JetUProcParameter height;

	public Property isXheader;

	public FormatProperty text;

	public JetUProcParameter width;

	public JetRptCTHdTextField() {
	}

	public void setEditable() {
	}

	public void setInstName(String string) {
	}
}
