// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import java.util.List;

// Where a link goes: its type (0 a report, 1 or 3 a URL, 6 a content).
public class NormalLinkValue {

	protected int type;

	public NormalLinkValue() {
	}

	public int getNormalLinkType() {
		return type;
	}

	public List getURLPatterns() {
		return null;
	}
}
