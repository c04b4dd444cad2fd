// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.JetRptDataContainer;

// A geo map over the rows of its data set: its geo group shows them grouped on a field, as markers (DisplayAs 1),
// areas (2) or both (3), on the base map of its map type.
public class JetRptGeoMap extends JetRptDataContainer {

	public int iNHeight;

	public int iNWidth;

	public JetNumber displayAs = new JetNumber(this, "DisplayAs", 1);

	public JetNumber mapType = new JetNumber(this, "MapType");

	public JetString geographicData = new JetString(this, "GeographicData");

	public JetRptGeoMap() {
	}

	// The geo group of the first level.
	public JetRptGeoGroup getGeoGroup() {
		for (Object o : getChildren())
			if (o instanceof JetRptGeoGroup)
				return (JetRptGeoGroup) o;
		return null;
	}
}
