// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;

public class AddDataSetActionBuilder {

	public AddDataSetActionBuilder() {
	}

	public AddDataSetActionBuilder(JetRptReportSet jetRptReportSet, JetRptDataSet jetRptDataSet) {
	}

	public Action build() {
		return null;
	}
}
