// Stand-in for a class of the missing report engine, written from its callers.
// The conditions of a link on the components of the target they filter.
package jet.report;

import java.util.List;
import java.util.Vector;

public class JetRptSubLinkContainer {

	public jet.controls.JetVector targetCompInst = new jet.controls.JetVector(null, "TargetCompInst");

	private final List subLinks = new Vector();

	public JetRptSubLinkContainer() {
	}

	public void add(JetRptSubLink jetRptSubLink) {
		subLinks.add(jetRptSubLink);
	}

	public void addTargetComponetInstName(String string) {
		targetCompInst.add(string);
	}

	public List getSubLinks() {
		return subLinks;
	}
}
