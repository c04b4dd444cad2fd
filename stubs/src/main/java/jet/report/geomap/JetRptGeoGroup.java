// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import jet.controls.JetString;
import jet.report.JetRptObject;

// A level of a geo map: the rows grouped on a field (GroupBy). Its marker and area show each group at its Location (a
// text or a bound field; none: the group's value); a geo group it holds shows the next level.
public class JetRptGeoGroup extends JetRptObject implements jet.controls.JetContainable {

	public JetString groupBy = new JetString(this, "GroupBy");

	public BoundText location = new BoundText(this, "Location");

	public JetRptGeoGroup() {
	}

	public String getRuntimeColumnName() {
		return groupBy.get();
	}
}
