// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import java.util.List;
import jet.report.byobject.JetRptSettingByObject;

public class JetRptGeoMarkerShapeBy extends JetRptSettingByObject {

	public JetRptGeoMarkerShapeBy() {
	}

	public List getRuntimeBoundFieldNames() {
		return null;
	}
}
