// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

import java.util.List;
import jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl.LatLngImpl;

public class GeoMarker extends jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl.GeoAreaImpl {

	public GeoMarker() {
	}

	public List getCombination() {
		return null;
	}

	public LatLngImpl getLatLng() {
		return null;
	}

	public String getLocation() {
		return null;
	}

	public boolean isInvisible() {
		return false;
	}
}
