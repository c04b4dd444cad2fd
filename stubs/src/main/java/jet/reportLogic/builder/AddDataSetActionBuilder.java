// Stand-in for a class of the missing report engine, written from its callers.
// Adds a data set to a report set.
package jet.reportLogic.builder;

import java.util.Collections;

import jet.reportLogic.action.Action;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;

public class AddDataSetActionBuilder {

	private JetRptReportSet set;

	private JetRptDataSet ds;

	public AddDataSetActionBuilder() {
	}

	public AddDataSetActionBuilder(JetRptReportSet jetRptReportSet, JetRptDataSet jetRptDataSet) {
		set = jetRptReportSet;
		ds = jetRptDataSet;
	}

	public Action build() {
		return () -> {
			set.addDataSet(ds);
			return Collections.singletonList(ds);
		};
	}
}
