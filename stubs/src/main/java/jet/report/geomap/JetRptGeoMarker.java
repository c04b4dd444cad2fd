// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import java.util.List;
import jet.report.JetRptObject;

public class JetRptGeoMarker extends JetRptObject {

	public JetRptGeoMarker() {
	}

	public List getEventToActionItemList() {
		return null;
	}
}
