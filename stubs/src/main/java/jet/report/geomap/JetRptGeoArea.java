// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import java.util.List;
import jet.report.JetRptObject;

public class JetRptGeoArea extends JetRptObject {

	public JetRptGeoArea() {
	}

	public List getEventToActionItemList() {
		return null;
	}
}
