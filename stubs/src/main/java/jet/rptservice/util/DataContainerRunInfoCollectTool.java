// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import jet.ireport.IDataContainer;
import jet.reportset.JetRptReport;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.DataContainerParseRunInfo;
import jet.universe.JetUUniverse;

public class DataContainerRunInfoCollectTool {

	public DataContainerRunInfoCollectTool() {
	}

	public DataContainerRunInfoCollectTool(JetUUniverse jetUUniverse) {
	}

	public DataContainerParseRunInfo ParseRunInfo(JetRptReport jetRptReport, IDataContainer iDataContainer, DataContainerDirectInfo dataContainerDirectInfo, DataContainerFullInfo dataContainerFullInfo) {
		return null;
	}
}
