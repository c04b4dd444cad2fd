// Stand-in for a class of the missing report engine, written from its callers.
// The formulas and measures added to a report for one query or business view of a data source: a child of the
// report holding them as its children, so that the report-set file keeps them with the report.
package jet.report.onTheFlyFormula;

public class JetRptFlyFormulaMeasureSet extends jet.report.JetRptObject implements jet.controls.JetContainable {

	public jet.controls.JetString datasourceName = new jet.controls.JetString(this, "DatasourceName");

	public jet.controls.JetString queryName = new jet.controls.JetString(this, "QueryName");

	public jet.controls.JetString rcName = new jet.controls.JetString(this, "RCName");

	// 2 for a business view, 0 for a query.
	public jet.controls.JetNumber dataSourceType = new jet.controls.JetNumber(this, "DataSourceType", 0);

	public JetRptFlyFormulaMeasureSet() {
	}

	public int getDataSourceType() {
		return dataSourceType.get();
	}

	public Object getDatasourceName() {
		return datasourceName.get();
	}

	public Object getQueryInfo() {
		return null;
	}

	public Object getQueryName() {
		return queryName.get();
	}

	public Object getRCName() {
		return rcName.get();
	}
}
