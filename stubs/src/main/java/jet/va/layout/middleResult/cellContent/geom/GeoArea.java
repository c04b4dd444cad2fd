// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

import java.util.List;

public class GeoArea {

	public GeoArea() {
	}

	public List getCombination() {
		return null;
	}

	public String getLocation() {
		return null;
	}

	public boolean isInvisible() {
		return false;
	}
}
