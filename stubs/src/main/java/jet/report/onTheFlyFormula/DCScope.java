// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.connect.DbColDesc;
import jet.ireport.IDataContainer;
import jet.ireport.IReport;
import jet.universe.JetUUniverse;

public class DCScope extends Scope {

	public DCScope() {
	}

	// The scope of the data set a data container is bound to.
	public DCScope(JetUUniverse jetUUniverse, IDataContainer iDataContainer) {
		super(jet.reportset.JetRptReport.getReport((jet.controls.JetObject) iDataContainer), jetUUniverse,
				iDataContainer.getBindedDataSet() == null ? null : iDataContainer.getBindedDataSet().getQueryInfo());
	}

	public DCScope(JetUUniverse jetUUniverse, IReport iReport, IDataContainer iDataContainer) {
		this(jetUUniverse, iDataContainer);
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

}
