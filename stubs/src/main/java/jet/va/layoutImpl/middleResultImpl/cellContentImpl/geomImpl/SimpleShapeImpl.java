// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

public class SimpleShapeImpl extends GeoMarkerImpl {

	public SimpleShapeImpl() {
	}
}
