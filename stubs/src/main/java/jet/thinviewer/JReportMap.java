// Stand-in for a class of the missing report engine, written from its callers.
package jet.thinviewer;

import java.awt.Image;
import jet.datastream.DSMap;

public class JReportMap {

	public JReportMap() {
	}

	public Image getMapImage(DSMap dSMap) {
		return null;
	}
}
