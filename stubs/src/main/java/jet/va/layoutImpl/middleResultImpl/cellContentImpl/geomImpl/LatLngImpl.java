// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

// A point by its latitude and longitude.
public class LatLngImpl {

	private double lat, lng;

	public LatLngImpl() {
	}

	public LatLngImpl(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
