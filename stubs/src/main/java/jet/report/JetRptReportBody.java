// Stand-in for a class of the missing report engine, written from its callers.
// The body of a report: what it shows, in order, between the page start and page end marks of its
// page panels; it may be bound to a data set.
package jet.report;

import jet.controls.JetReference;
import jet.ireport.IDataContainer;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;

public class JetRptReportBody extends JRObjectTemplate implements jet.controls.JetContainable, IDataContainer {

	public JetReference dataSet = new JetReference(this, "DataSet");

	public JetRptReportBody() {
	}

	public JetRptFlyFormulaMeasureSet getFlyFormulaMeasureSet() {
		return null;
	}

	public DataSet getBindedDataSet() {
		return (DataSet) dataSet.getObject();
	}

	public void setBindedDataSet(boolean inherit, JetRptDataSet ds) {
		dataSet.setObject(ds);
	}
}
