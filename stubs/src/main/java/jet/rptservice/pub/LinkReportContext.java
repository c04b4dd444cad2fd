// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import jet.universe.JetUUniverse;

public class LinkReportContext extends LinkToReportContext {

	public LinkReportContext() {
	}

	public LinkReportContext(LinkInfo linkInfo, List list, Hashtable hashtable, JetUUniverse jetUUniverse) {
	}

	public LinkReportContext(LinkInfo linkInfo, List list, Map map, JetUUniverse jetUUniverse, boolean b) {
	}
}
