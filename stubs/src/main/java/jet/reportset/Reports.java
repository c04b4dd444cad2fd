// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
// The reports of a report set, in order.
package jet.reportset;

import java.util.List;
import java.util.Vector;

public class Reports {

	private final Vector reports = new Vector();

	public Reports() {
	}

	public Object[] getAllReportsName() {
		Object[] names = new Object[reports.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((JetRptReport) reports.get(i)).getInstName();
		return names;
	}

	public List getChildren() {
		return reports;
	}

	void add(JetRptReport report, JetRptReportSet set) {
		reports.add(report);
		report.setReportset(set);
	}
}
