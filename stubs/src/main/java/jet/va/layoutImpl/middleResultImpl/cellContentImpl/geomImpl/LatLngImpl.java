// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

public class LatLngImpl {

	public LatLngImpl() {
	}

	public LatLngImpl(Object object, Object object2) {
	}

	public Object getLat() {
		return null;
	}

	public Object getLng() {
		return null;
	}
}
