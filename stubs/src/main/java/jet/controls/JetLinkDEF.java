// Stand-in for a class of the missing report engine, written from its callers.
package jet.controls;

import java.util.Vector;

public class JetLinkDEF {

	public JetLinkDEF() {
	}

	public JetLinkDEF(String string) {
	}

	public Vector getLinkReportConditions() {
		return null;
	}
}
