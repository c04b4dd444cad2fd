// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import jet.controls.JetObject;
import jet.util.Propertiable;

public class JetRptGeoGroup extends JetObject {

	public JetRptGeoGroup() {
	}

	public Propertiable getPropertyByName(String string) {
		return null;
	}

	public String getRuntimeColumnName() {
		return null;
	}
}
