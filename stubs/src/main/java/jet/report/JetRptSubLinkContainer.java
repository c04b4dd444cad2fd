// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.List;

public class JetRptSubLinkContainer {

	public jet.controls.JetVector targetCompInst;

	public JetRptSubLinkContainer() {
	}

	public void add(JetRptSubLink jetRptSubLink) {
	}

	public void addTargetComponetInstName(String string) {
	}

	public List getSubLinks() {
		return null;
	}
}
