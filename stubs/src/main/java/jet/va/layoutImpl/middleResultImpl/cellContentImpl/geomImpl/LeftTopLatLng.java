// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

public class LeftTopLatLng {

	public LeftTopLatLng() {
	}

	public double getLat() {
		return 0;
	}

	public double getLng() {
		return 0;
	}
}
