// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

public class LatLngImpl {

	public LatLngImpl() {
	}

	public LatLngImpl(Object object, Object object2) {
	}

	public double getLat() {
		return 0;
	}

	public double getLng() {
		return 0;
	}
}
