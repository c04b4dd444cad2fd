// Stand-in for a class of the missing report engine, written from its callers.
// Turns a report's table, chart or crosstab into a library component and a component back into a
// report set: copies of the container and of the data sets it is bound to, with the same names.
package jet.lc.logic;

import com.mirevo.resstore.ResourceStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import jet.ireport.IDataContainer;
import jet.lc.Content;
import jet.lc.LCObject;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.JetRptReportBody;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.reportset.RptXml;
import jet.universe.JetUUniverse;

public class LCObjectLogic {

	public LCObjectLogic() {
	}

	// A report set of one report whose body holds a copy of the component's container, and the
	// copies of its data sets.
	public JetRptReportSet convertToJetRptReportSet(LCObject lCObject, ResourceStore resourceStore) {
		Content content = ((LCObject) RptXml.copy(lCObject)).getContent();
		JetRptReportSet set = new JetRptReportSet();
		JetRptReport report = new JetRptReport();
		report.setInstName("report");
		JetRptReportBody body = new JetRptReportBody();
		body.setInstName("ReportBody1");
		body.add(content.getChildren().get(0));
		report.add(body);
		set.add(report);
		for (Object ds : content.getDataSource().getChildren())
			set.add(ds);
		set.setCurReportId("report");
		return set;
	}

	public LCObject createLCObject(JetUUniverse jetUUniverse, JetRptReport jetRptReport, IDataContainer iDataContainer) {
		if (!(iDataContainer instanceof JetRptObject))
			throw new IllegalArgumentException("No data container to make a component of");
		JetRptObject dc = (JetRptObject) iDataContainer;
		List<DataSet> used = new ArrayList<DataSet>();
		Vector containers = new Vector();
		containers.add(dc);
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(dc, IDataContainer.class, containers);
		for (Object c : containers) {
			DataSet ds = ((IDataContainer) c).getBindedDataSet();
			if (ds != null && !used.contains(ds))
				used.add(ds);
		}
		LCObject lc = new LCObject();
		Content content = new Content();
		lc.add(content);
		content.add(dc.deepDup());
		JetRptObject dataSets = new JetRptObject();
		content.add(dataSets);
		for (DataSet ds : used)
			dataSets.add(ds.deepDup());
		// the copy binds the container to the component's own data sets
		return (LCObject) RptXml.copy(lc);
	}

	public LCObject createLCObject(JetUUniverse jetUUniverse, JetRptReport jetRptReport, IDataContainer iDataContainer, boolean b) {
		return createLCObject(jetUUniverse, jetRptReport, iDataContainer);
	}

	// The report's tables, charts and crosstabs that are bound to a data set.
	public List getCanConvertToLCCDataContainers(JetRptReportSet jetRptReportSet, String string, JetUUniverse jetUUniverse) {
		List dcs = new ArrayList();
		ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(jetRptReportSet.getReport(string), IDataContainer.class, dcs);
		dcs.removeIf(dc -> !(dc instanceof JetRptNewTable || dc instanceof JetRptChartPlatform || dc instanceof JetRptCTCrossTab)
				|| ((IDataContainer) dc).getBindedDataSet() == null);
		return dcs;
	}

	// A component made from a report keeps no refresh settings.
	public List getRefreshObjectList(LCObject lCObject) {
		return new ArrayList();
	}
}
