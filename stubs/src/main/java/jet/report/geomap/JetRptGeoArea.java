// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import java.util.List;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetNumber;
import jet.report.JetRptObject;

// The area of a geo group's groups: their polygons, shown unless Invisible, with a tip and a boundary (style 0: none;
// black unless given).
public class JetRptGeoArea extends JetRptObject implements jet.controls.JetContainable {

	public JetBoolean invisible = new JetBoolean(this, "Invisible");

	public BoundText areaTip = new BoundText(this, "AreaTip");

	public JetColor boundaryColor = new JetColor(this, "BoundaryColor");

	public JetNumber boundaryStyle = new JetNumber(this, "BoundaryStyle", 1);

	public JetNumber boundaryWidth = new JetNumber(this, "BoundaryWidth", 1);

	public JetRptGeoArea() {
		boundaryColor.set(java.awt.Color.BLACK);
	}

	// The actions its events run: none.
	public List getEventToActionItemList() {
		return new java.util.ArrayList();
	}
}
