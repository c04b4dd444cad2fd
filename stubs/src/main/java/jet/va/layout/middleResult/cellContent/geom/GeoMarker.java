// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

import jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl.LatLngImpl;

// A marker of a map layout: an area shown at one point.
public interface GeoMarker extends GeoArea {

	LatLngImpl getLatLng();
}
