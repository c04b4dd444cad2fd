// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layoutImpl.middleResultImpl.cellContentImpl.geomImpl;

import java.util.List;
import jet.va.layout.middleResult.cellContent.geom.GeoArea;
import jet.va.layout.middleResult.cellContent.graphic.Fill;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;

public class GeoAreaImpl extends GeoArea {

	public GeoAreaImpl() {
	}

	public GeoAreaImpl(int i, int i2, int i3, int i4) {
	}

	public Fill getFill() {
		return null;
	}

	public String getGroupTempInstName() {
		return null;
	}

	public LeftTopLatLng getLeftTopLatLng() {
		return null;
	}

	public RightBottomLatLng getRightBottomLatLng() {
		return null;
	}

	public Stroke getStroke() {
		return null;
	}

	public String getTip() {
		return null;
	}

	public boolean isCanGoDown() {
		return false;
	}

	public boolean isCanGoUp() {
		return false;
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

	public void setInvisible(boolean b) {
	}

	public void setLeftTopLatLng(LatLngImpl latLngImpl) {
	}

	public void setLocation(String string) {
	}

	public void setRightBottomLatLng(LatLngImpl latLngImpl) {
	}

	public void setStroke(Stroke stroke) {
	}

	public void setTip(String string) {
	}
}
