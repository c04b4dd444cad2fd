// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import jet.report.JetRptObject;

public class Linkable extends JetRptObject {

	public Linkable() {
	}

	public ConditionalLinkValue getConditionalLinkValue() {
		return null;
	}

	public <R> R getSimpleLinkValue() {
		return null;
	}
}
