// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.gmap;

import java.util.Vector;
import jet.report.JetRptObject;
import jet.reportset.JetRptDataSet;

public class JetRptGMap extends JetRptObject implements jet.controls.JetContainable {

	public JetRptGMap() {
	}

	public JetRptDataSet getDataSet() {
		return null;
	}

	public String getGeographicdata() {
		return null;
	}

	public Vector getGroupMarkers() {
		return null;
	}
}
