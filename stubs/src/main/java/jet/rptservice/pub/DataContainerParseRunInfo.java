// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.Vector;
import jet.rptservice.util.GroupStructionInfo;

public class DataContainerParseRunInfo {

	public DataContainerParseRunInfo() {
	}

	public Hashtable getChartSummaryInfo() {
		return null;
	}

	public Hashtable getFldSummaryInfo() {
		return null;
	}

	public GroupStructionInfo getGroupInfo() {
		return null;
	}

	public Vector getRuntimeColsNamesBeforeFilter_parse() {
		return null;
	}

	public Vector getVUTF8Col() {
		return null;
	}
}
