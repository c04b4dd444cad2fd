// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import jet.report.JetRptObject;
import jet.reportset.DataSet;

public class JetRptGeoMap extends JetRptObject {

	public int iNHeight;

	public int iNWidth;

	public JetRptGeoMap() {
	}

	public DataSet getBindedDataSet() {
		return null;
	}

	public JetRptGeoGroup getGeoGroup() {
		return null;
	}
}
