// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import com.mirevo.resstore.ResourceStore;
import java.util.List;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public class ReportSetLogic {

	public ReportSetLogic() {
	}

	public void addReport(JetRptReportSet jetRptReportSet, JetRptReport jetRptReport, ResourceStore resourceStore) {
		new jet.reportLogic.builder.InsertReportActionBuilder(jetRptReportSet, jetRptReport).build().doAction();
	}

	public JetRptReportSet createReportSet() {
		return new JetRptReportSet();
	}

	// The parameters the named reports' data sets use, each once, in the order first used.
	public List getSortParameterDescs(JetUUniverse jetUUniverse, JetRptReportSet jetRptReportSet, List list, boolean b, List list2) {
		List descs = new java.util.ArrayList();
		for (Object name : list)
			for (Object d : jet.reportLogic.objectLogic.resourceLogic.ResourceTool.getParameters(jetUUniverse, jetRptReportSet.getReport(name), null))
				if (!descs.contains(d))
					descs.add(d);
		return descs;
	}

	public List getSortParameters(JetUUniverse jetUUniverse, JetRptReportSet jetRptReportSet, Object object, boolean b) {
		return null;
	}

	public void removeReport(JetRptReportSet jetRptReportSet, JetRptReport jetRptReport) {
	}

	public void setImageEmbeded(JetRptReportSet jetRptReportSet, Object object) {
	}
}
