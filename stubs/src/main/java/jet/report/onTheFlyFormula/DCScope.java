// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.onTheFlyFormula;

import jet.connect.DbColDesc;
import jet.ireport.IDataContainer;
import jet.ireport.IReport;
import jet.universe.JetUUniverse;

public class DCScope extends Scope {

	public DCScope() {
	}

	public DCScope(JetUUniverse jetUUniverse, IDataContainer iDataContainer) {
	}

	public DCScope(JetUUniverse jetUUniverse, IReport iReport, IDataContainer iDataContainer) {
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public String getDefinition() {
		return null;
	}

	public String toString() {
		return null;
	}
}
