// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.conditionallink;

import java.util.List;

public class JetRptConditionalLinkList extends jet.report.link.ConditionalLinkValue {

	public JetRptConditionalLinkList() {
	}

	public List getAllConditionalLinkItems() {
		return null;
	}
}
