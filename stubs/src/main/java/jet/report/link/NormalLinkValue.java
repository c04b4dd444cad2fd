// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import java.util.List;

public class NormalLinkValue {

	public NormalLinkValue() {
	}

	public int getNormalLinkType() {
		return 0;
	}

	public List getURLPatterns() {
		return null;
	}
}
