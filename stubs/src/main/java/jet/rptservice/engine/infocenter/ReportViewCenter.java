// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.engine.infocenter;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import jet.bean.JREngine;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.ireport.IDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.reportLogic.objectInfo.IOnScreenFilterValue;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.IFilterControlInfoProvider;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.pub.MasterDetailInfo;

public class ReportViewCenter {

	private JReportEngine engine;

	public ReportViewCenter() {
	}

	// The view of a report of a viewing run, over its report engine.
	public ReportViewCenter(JReportEngine engine) {
		this.engine = engine;
	}

	public void cacheReportView(boolean b) {
	}

	public boolean canBackward(int i) {
		return false;
	}

	public boolean canForward(int i) {
		return false;
	}

	public void clearActionRst() {
	}

	public boolean containDataContainer(Object object) {
		return false;
	}

	public void generateDrillPathInfo(String string, int i, Object object) {
	}

	public ActionManager getActionManager() {
		return null;
	}

	public String[] getAllDataContainerNames() {
		Vector containers = new Vector();
		jet.reportLogic.objectLogic.ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(engine.getReport(), IDataContainer.class, containers);
		List names = new java.util.ArrayList();
		for (Object o : containers)
			if (((IDataContainer) o).getBindedDataSet() != null)
				names.add(((JetRptObject) o).getInstName());
		return (String[]) names.toArray(new String[0]);
	}

	public JSubReportEngine[] getAllSubReportEngine() {
		return new JSubReportEngine[0];
	}

	public IBooleanExpression getBrowseFilter(String string) {
		return null;
	}

	public HashMap getBrowseFilters() {
		return null;
	}

	public JetRptSortContainer getBrowseSortContainer(String string) {
		return null;
	}

	public String[] getChildrenDataContainerNames(String string) {
		return null;
	}

	public DataSet getDataSet(String string) {
		return null;
	}

	public JREngine getDetailReportEngine(String string) {
		return null;
	}

	public InnerDrillPathInfo getDrillPathInfo(String string) {
		return null;
	}

	public String getEngineKeyWord() {
		return null;
	}

	public IFilterControlInfoProvider getFilterControlInfoProvider() {
		return null;
	}

	public JREngine getIndependentLinkReportEngine(String string) {
		return null;
	}

	public InitialView getInitialView() {
		return null;
	}

	public MappingFieldContainer getMappingFieldContainer(String string) {
		return null;
	}

	public MasterDetailInfo getMasterDetailInfo() {
		return null;
	}

	public InactiveMastDetailExecutor getMasterExecutor() {
		return null;
	}

	// A filter control's values chosen in the view: those it was saved with (each a String[]).
	public IOnScreenFilterValue getOnScreenFilterValue(JetRptFilterControl jetRptFilterControl) {
		List values = new java.util.ArrayList();
		if (jetRptFilterControl.getCurrentSelections() != null)
			for (Object v : jetRptFilterControl.getCurrentSelections())
				values.add(new String[] { String.valueOf(v) });
		return new IOnScreenFilterValue() {
			public List getValues() {
				return values;
			}
		};
	}

	public JetRptReport getOriReportView() {
		return engine.getReport();
	}

	public IDataContainer getQueryDataContainer(JetRptObject jetRptObject) {
		return null;
	}

	public JetRptReport getReportView() {
		return engine.getReport();
	}

	public JReportEngine getReportViewEngine() {
		return engine;
	}

	public RptCenter getRptCenter() {
		return new RptCenter(engine.getReport());
	}

	public String getRptName() {
		return engine.getReport().getInstName();
	}

	public HashMap getRptSortContainers() {
		return null;
	}

	public JReportEngine getRptViewEngine(String string) {
		return string == null || string.length() == 0 ? engine : null;
	}

	public Vector getUsedDataSet() {
		return null;
	}

	// A column's distinct values in the component's data set, in order: "1", their count, then
	// the number asked for from the index asked for.
	public List getValueList(String string, String string2, int i, int i2, int i3, boolean b) {
		try {
			jet.dataengine.DataSetRows rows = engine.getRptSetEngine().rows(((IDataContainer) engine.getReport().nameToObject(string)).getBindedDataSet());
			int c = rows.column(string2);
			java.util.TreeSet distinct = new java.util.TreeSet(jet.dataengine.DataSetRows::compareValues);
			for (Object[] row : rows.getRows())
				if (c >= 0 && (b || row[c] != null))
					distinct.add(row[c]);
			List result = new java.util.ArrayList();
			result.add("1");
			result.add(String.valueOf(distinct.size()));
			int n = 0;
			for (Object v : distinct)
				if (n++ >= i && result.size() < i2 + 2)
					result.add(jet.webreport.service.DataKit.makeDbValue(rows.getType(c), 0, 0, String.valueOf(v), engine.getRptSetEngine().getLocale()));
			return result;
		} catch (java.sql.SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getViewName() {
		return null;
	}

	public boolean isReportValid() {
		return true;
	}

	public void removeDetailReportEngine(Object object) {
	}

	public void removeDrillPathInfo(String string) {
	}

	public void removeGoToInfo(String string) {
	}

	public void removeIndependentLinkReportEngine(Object object) {
	}

	public void removeSortContainer(String string) {
	}

	public void resumeCacheReportView(boolean b) {
	}

	public void setBrowseFiters(HashMap hashMap) {
	}

	public void setCurrValue(String string, List list) {
	}

	public void setLinkRecordInfo(LinkRecordInfo linkRecordInfo) {
	}

	public void setMasterDetailInfo(MasterDetailInfo masterDetailInfo) {
	}

	public void setMasterExecutor(ActiveMastDetailExecutor activeMastDetailExecutor) {
	}

	public void setRptSortContainers(HashMap hashMap) {
	}

	public void setSyncStatus(int i) {
	}
}
