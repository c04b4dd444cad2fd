// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.Hashtable;

public class ReportRunInfo {

	public ReportRunInfo() {
	}

	public ReportRunInfo(ReportDirectInfo reportDirectInfo, ReportFullInfo reportFullInfo) {
	}

	public DataContainerRunInfo getContainerRunInfo(String string) {
		return null;
	}

	public Hashtable getHtDs2VarScope() {
		return null;
	}

	public Hashtable getRuntimeDataSourceInfo() {
		return null;
	}

	public void setContainerRunInfo(String string, DataContainerRunInfo dataContainerRunInfo) {
	}

	public void setHtDs2VarScope(Hashtable hashtable) {
	}

	public void setRuntimeDataSourceInfo(Hashtable hashtable) {
	}
}
