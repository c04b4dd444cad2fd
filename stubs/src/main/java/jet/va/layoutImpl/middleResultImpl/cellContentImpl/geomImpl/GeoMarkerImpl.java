// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

import jet.va.layout.middleResult.cellContent.geom.GeoMarker;

// A marker of a map layout at a point: a shape of a pattern (its id) or an image with its shadow.
public class GeoMarkerImpl extends SimpleShapeImpl implements GeoMarker {

	private LatLngImpl latLng;

	private boolean advanced;

	private String id, imageURL, shadowURL;

	private int shadowHeight;

	public GeoMarkerImpl() {
	}

	public GeoMarkerImpl(int i, int i2, int i3, int i4) {
		super(i, i2, i3, i4);
	}

	public LatLngImpl getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLngImpl latLngImpl) {
		latLng = latLngImpl;
	}

	public boolean isAdvanced() {
		return advanced;
	}

	public void setAdvanced(boolean b) {
		advanced = b;
	}

	public String getID() {
		return id;
	}

	public void setID(String string) {
		id = string;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String string) {
		imageURL = string;
	}

	public void setShadowURL(String string) {
		shadowURL = string;
	}

	public void setShadowHeight(int i) {
		shadowHeight = i;
	}
}
