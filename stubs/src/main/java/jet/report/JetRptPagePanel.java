// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.Collection;
import jet.api.API;
import jet.controls.JetContainable;
import jet.universe.JetUProcParameter;

public class JetRptPagePanel extends JetRptObject implements JetContainable {

	public jet.controls.JetUnitNumber bottommargin;

	public jet.controls.JetUnitNumber leftmargin;

	public JetUProcParameter pageOrient;

	public JetUProcParameter pageType;

	public jet.controls.JetEnumeration pageUsage;

	public jet.controls.JetUnitNumber rightmargin;

	public jet.controls.JetUnitNumber topmargin;

	public JetRptPagePanel() {
	}

	public Collection<? extends Object> getFooters() {
		return null;
	}

	public Collection<? extends Object> getHeaders() {
		return null;
	}

	public <R> R getInstName() {
		return null;
	}

	public int getUnitPageHeight() {
		return 0;
	}

	public int getUnitPageWidth() {
		return 0;
	}
}
