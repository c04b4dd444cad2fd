// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import jet.reportset.JetRptReport;
import jet.rptservice.util.GroupStructionInfo;
import jet.universe.JetUUniverse;

public class JGroupInitializerSpecInfo {

	public JGroupInitializerSpecInfo() {
	}

	public String getBLName() {
		return null;
	}

	public Object getDataContainer() {
		return null;
	}

	public int getDataSetType() {
		return 0;
	}

	public String getDataSourceName() {
		return null;
	}

	public HashSet getDenyList() {
		return null;
	}

	public Hashtable getDynamicSummarys() {
		return null;
	}

	public GroupStructionInfo getGroupInfo() {
		return null;
	}

	public Hashtable getParamsBuff() {
		return null;
	}

	public String getQueryName() {
		return null;
	}

	public Hashtable getRefDymSumFormulaRuntimeNameWithEntity() {
		return null;
	}

	public JetRptReport getReport() {
		return null;
	}

	public Hashtable getRunTimeSortByFields(Object object) {
		return null;
	}

	public Vector getRuntimeColsNamesBeforeFilter_Runtime() {
		return null;
	}

	public int getScopeType() {
		return 0;
	}

	public Hashtable getSortInfoByOther() {
		return null;
	}

	public Vector getSpecFormulaGNameVec() {
		return null;
	}

	public Vector getSpecFormulaVec() {
		return null;
	}

	public JetUUniverse getUniverse() {
		return null;
	}

	public Hashtable getUsedColDescs() {
		return null;
	}

	public boolean isParallel() {
		return false;
	}
}
