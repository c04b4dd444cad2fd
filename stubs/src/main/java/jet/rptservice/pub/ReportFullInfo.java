// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.List;
import jet.rptengine.util.RuntimeColMapPool;

public class ReportFullInfo {

	public ReportFullInfo() {
	}

	public ReportFullInfo(ReportDirectInfo reportDirectInfo) {
	}

	public void addDataContainerStruNode(String string, Object object) {
	}

	public String[] getAllDataContainerName() {
		return null;
	}

	public DataContainerDirectInfo getCombineContainerDirectInfo(String string) {
		return null;
	}

	public DataContainerFullInfo getContainerFullInfo(String string) {
		return null;
	}

	public Object getDCInstNameWithOSFApplyTo(String string) {
		return null;
	}

	public Object getHtDcToOnScreenFilters() {
		return null;
	}

	public Hashtable getJavaFormulaClassesInfo() {
		return null;
	}

	public Hashtable getLinkMainColNameMap() {
		return null;
	}

	public List getOnScreenFilter(String string) {
		return null;
	}

	public RuntimeColMapPool getRuntimeColMapPool() {
		return null;
	}

	public void setCombineContainerDirectInfo(Object object, CombineDataContainerDirectInfo combineDataContainerDirectInfo) {
	}

	public void setContainerFullInfo(String string, DataContainerFullInfo dataContainerFullInfo) {
	}

	public void setHtDcToOnScreenFilters(Hashtable hashtable) {
	}

	public void setReportParameters(Hashtable hashtable) {
	}
}
