// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.byobject;

import java.util.List;
import jet.controls.JetColor;
import jet.controls.JetNumber;

// A map part's color (none: the default color, not shown), its opacity in percent and its color pattern.
public class JetRptColorByObject extends JetRptSettingByObject {

	public JetColor color = new JetColor(this, "Color");

	public JetNumber transparency = new JetNumber(this, "Transparency", 100);

	public Text patternName = new Text(this, "PatternName");

	public JetRptColorByObject() {
	}

	public List getCustomizedGradientColorList() {
		return null;
	}

	public List getRuntimeBoundFieldNames() {
		return null;
	}
}
