// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

import java.util.List;
import jet.va.layout.middleResult.cellContent.geom.GeoMarker;
import jet.va.layout.middleResult.cellContent.graphic.Fill;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;

public class GeoMarkerImpl extends GeoMarker {

	public GeoMarkerImpl() {
	}

	public GeoMarkerImpl(int i, int i2, int i3, int i4) {
	}

	public Fill getFill() {
		return null;
	}

	public String getGroupTempInstName() {
		return null;
	}

	public Object getHeight() {
		return null;
	}

	public String getID() {
		return null;
	}

	public String getImageURL() {
		return null;
	}

	public Stroke getStroke() {
		return null;
	}

	public String getTip() {
		return null;
	}

	public Object getWidth() {
		return null;
	}

	public boolean isAdvanced() {
		return false;
	}

	public boolean isCanGoDown() {
		return false;
	}

	public boolean isCanGoUp() {
		return false;
	}

	public void setAdvanced(boolean b) {
	}

	public void setCanGoDown(boolean b) {
	}

	public void setCanGoUp(boolean b) {
	}

	public void setCenterX(int i) {
	}

	public void setCenterY(int i) {
	}

	public void setCombination(List list) {
	}

	public void setFill(Fill fill) {
	}

	public void setGroupTempInstName(Object object) {
	}

	public void setHeight(int i) {
	}

	public void setID(String string) {
	}

	public void setImageURL(String string) {
	}

	public void setInvisible(boolean b) {
	}

	public void setLatLng(LatLngImpl latLngImpl) {
	}

	public void setLocation(String string) {
	}

	public void setShadowHeight(int i) {
	}

	public void setShadowURL(String string) {
	}

	public void setStroke(Stroke stroke) {
	}

	public void setTip(String string) {
	}

	public void setWidth(int i) {
	}
}
