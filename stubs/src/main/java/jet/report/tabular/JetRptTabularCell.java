// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.tabular;

import com.mirevo.web.beans.Property;
import jet.api.API;
import jet.report.JetRptObject;

public class JetRptTabularCell extends JetRptObject {

	public jet.controls.JetUnitNumber bottomBorderWidth;

	public API bottomPadding;

	public jet.controls.JetNumber gridHeight;

	public jet.controls.JetNumber gridWidth;

	public jet.controls.JetUnitNumber leftBorderWidth;

	public API leftPadding;

	public jet.controls.JetUnitNumber rightBorderWidth;

	public API rightPadding;

	public jet.controls.JetNumber startX;

	public jet.controls.JetNumber startY;

	public jet.controls.JetUnitNumber topBorderWidth;

	public API topPadding;

	public JetRptTabularCell() {
	}

	public String getInstName() {
		return null;
	}
}
