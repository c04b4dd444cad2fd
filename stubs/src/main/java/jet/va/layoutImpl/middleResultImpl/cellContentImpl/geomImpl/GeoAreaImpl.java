// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

import jet.va.layout.middleResult.cellContent.geom.GeoArea;

// An area of a map layout between two corners.
public class GeoAreaImpl extends SimpleShapeImpl implements GeoArea {

	private LatLngImpl leftTop, rightBottom;

	public GeoAreaImpl() {
	}

	public GeoAreaImpl(int i, int i2, int i3, int i4) {
		super(i, i2, i3, i4);
	}

	public LatLngImpl getLeftTopLatLng() {
		return leftTop;
	}

	public void setLeftTopLatLng(LatLngImpl latLngImpl) {
		leftTop = latLngImpl;
	}

	public LatLngImpl getRightBottomLatLng() {
		return rightBottom;
	}

	public void setRightBottomLatLng(LatLngImpl latLngImpl) {
		rightBottom = latLngImpl;
	}
}
