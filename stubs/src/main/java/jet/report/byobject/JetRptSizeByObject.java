// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.byobject;

import java.util.List;
import jet.controls.JetNumber;

// A marker's size: its zoom in percent of the shape's size.
public class JetRptSizeByObject extends JetRptSettingByObject {

	public Number zoom = new Number(this, "Zoom", 100);

	public JetNumber sizeByAlgorithm = new JetNumber(this, "SizeByAlgorithm");

	public JetRptSizeByObject() {
	}

	public List getRuntimeBoundFieldNames() {
		return null;
	}
}
