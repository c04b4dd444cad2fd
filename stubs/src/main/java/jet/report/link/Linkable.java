// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import jet.report.JetRptObject;

// An object a click on which may follow a link.
public class Linkable extends JetRptObject {

	private SimpleLinkValue link;

	public Linkable() {
	}

	public void setSimpleLinkValue(SimpleLinkValue value) {
		link = value;
	}

	public ConditionalLinkValue getConditionalLinkValue() {
		return null;
	}

	public <R> R getSimpleLinkValue() {
		return (R) link;
	}
}
