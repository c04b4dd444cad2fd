// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.awt.Color;
import java.util.Vector;

public class DSChartHeatMapGroupRect extends JRObjectResult {

	public DSChartHeatMapGroupRect() {
	}

	public Color getBackgroupColor() {
		return null;
	}

	public Vector getHintValueList() {
		return null;
	}

	public Vector getIsDrawBroderList() {
		return null;
	}
}
