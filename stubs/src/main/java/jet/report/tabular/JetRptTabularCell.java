// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.tabular;

import com.mirevo.web.beans.Property;
import jet.api.API;
import jet.report.JetRptObject;

public class JetRptTabularCell extends JetRptObject {

	public API bottomBorderWidth;

	public API bottomPadding;

	public Object gridHeight;

	public Object gridWidth;

	public API leftBorderWidth;

	public API leftPadding;

	public API rightBorderWidth;

	public API rightPadding;

	public Property startX;

	public Property startY;

	public API topBorderWidth;

	public API topPadding;

	public JetRptTabularCell() {
	}

	public String getInstName() {
		return null;
	}
}
