// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.conditionallink;

import jet.report.link.ConditionalLinkValue;
import jet.report.link.SimpleLinkValue;

public class JetRptConditionalLinkItem extends ConditionalLinkValue.CLinkItem {

	public JetRptConditionalLinkItem() {
	}

	public String getInstName() {
		return null;
	}

	public SimpleLinkValue getLinkValue() {
		return null;
	}
}
