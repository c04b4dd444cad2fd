// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import java.util.List;
import jet.controls.JetBoolean;
import jet.report.byobject.JetRptSettingByObject;

// A marker's shape: a shape of a shape pattern (ShapeName; none: the pattern's first), or an image (AdvancedMarker).
public class JetRptGeoMarkerShapeBy extends JetRptSettingByObject {

	public JetBoolean advancedMarker = new JetBoolean(this, "AdvancedMarker");

	public Text patternName = new Text(this, "PatternName");

	public Text shapeName = new Text(this, "ShapeName") {
		public boolean isCurrentAutoValue() {
			return get() == null || get().isEmpty();
		}
	};

	public JetRptGeoMarkerShapeBy() {
	}

	public List getRuntimeBoundFieldNames() {
		return null;
	}
}
