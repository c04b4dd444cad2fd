// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.report.gmap.JetRptGMap;
import jet.reportLogic.objectInfo.GMapInfo;

public class GMapLogic {

	public GMapLogic() {
	}

	public JetObject createGMap(GMapInfo gMapInfo) {
		return null;
	}

	public GMapInfo getGMapInfo(JetRptGMap jetRptGMap) {
		return null;
	}
}
