// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.geomap;

import java.util.List;
import jet.controls.JetBoolean;
import jet.report.JetRptObject;

// The marker of a geo group's groups: shown unless Invisible, with its tip (a text or a bound field); its shape, color
// and size are those of the settings it holds.
public class JetRptGeoMarker extends JetRptObject implements jet.controls.JetContainable {

	public JetBoolean invisible = new JetBoolean(this, "Invisible");

	public BoundText markTip = new BoundText(this, "MarkTip");

	public JetRptGeoMarker() {
	}

	// The actions its events run: none.
	public List getEventToActionItemList() {
		return new java.util.ArrayList();
	}
}
