// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import java.util.List;

public class JetRptMultiValueContainer {

	public JetRptMultiValueContainer() {
	}

	public List getChildren() {
		return null;
	}
}
