// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.List;
import java.util.Map;
import jet.universe.JetUUniverse;

public class LinkToContentContext {

	public LinkToContentContext() {
	}

	public LinkToContentContext(LinkToContentInfo linkToContentInfo, List list, Map map, JetUUniverse jetUUniverse) {
	}
}
