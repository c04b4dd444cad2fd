// Stand-in for a class of the missing report engine, written from its callers.
// An object that shows data: it is bound to a data set of its report set, or inherits the binding of
// the container it is in.
package jet.report;

import jet.controls.JetBoolean;
import jet.controls.JetReference;
import jet.ireport.IDataContainer;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;

public class JetRptDataContainer extends JRObjectTemplate implements jet.controls.JetContainable, IDataContainer {

	public JetReference dataSet = new JetReference(this, "DataSet");

	public JetBoolean dataInherit = new JetBoolean(this, "DataInherit", true);

	public JetRptDataContainer() {
	}

	public DataSet getBindedDataSet() {
		return bound(this);
	}

	public JetRptDataSet getDataSet() {
		return (JetRptDataSet) bound(this);
	}

	public boolean isInheritDataSet() {
		return dataInherit.booleanValue();
	}

	public void setBindedDataSet(boolean inherit, JetRptDataSet ds) {
		dataInherit.set(Boolean.valueOf(inherit));
		dataSet.setObject(ds);
	}

	// The data set of an object: its own unless it inherits, else that of the nearest container above it.
	static DataSet bound(Object o) {
		for (; o != null; o = ((jet.controls.JetObject) o).getParent()) {
			JetReference ref = o instanceof JetRptDataContainer ? ((JetRptDataContainer) o).dataSet
					: o instanceof JetRptReportBody ? ((JetRptReportBody) o).dataSet : null;
			boolean inherit = o instanceof JetRptDataContainer && ((JetRptDataContainer) o).isInheritDataSet();
			if (ref != null && ref.getObject() != null && !inherit)
				return (DataSet) ref.getObject();
			if (!(o instanceof jet.controls.JetObject))
				break;
		}
		return null;
	}
}
