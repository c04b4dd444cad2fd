// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.Hashtable;
import java.util.List;
import jet.rptengine.util.RuntimeColMapPool;

public class ReportFullInfo {

	public ReportFullInfo() {
	}

	private ReportDirectInfo direct;

	public ReportFullInfo(ReportDirectInfo reportDirectInfo) {
		direct = reportDirectInfo;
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

	// The data containers a filter control of the report applies to: those it names, or all of the
	// report that have a data set of their own.
	public Object getDCInstNameWithOSFApplyTo(String string) {
		jet.reportset.JetRptReport report = direct.getRptSetDirectInfo().getReportSet().getReport(direct.getRptName());
		Object o = report.nameToObject(string);
		List names = new java.util.ArrayList();
		if (!(o instanceof jet.report.JetRptFilterControl))
			return names;
		jet.report.JetRptFilterControl control = (jet.report.JetRptFilterControl) o;
		if (!control.isApplyToAllDataContainer(null))
			return new java.util.ArrayList(control.getApplyToInstNames(null));
		List all = new java.util.ArrayList();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(report, jet.ireport.IDataContainer.class, all);
		for (Object c : all)
			if (jet.reportLogic.objectLogic.ObjectLogicFactory.getDataContainerLogic().isBindDataContainer((jet.controls.JetObject) c))
				names.add(((jet.controls.JetObject) c).getInstName());
		return names;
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

	private final RuntimeColMapPool runtimeNames = new RuntimeColMapPool();

	public RuntimeColMapPool getRuntimeColMapPool() {
		return runtimeNames;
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
