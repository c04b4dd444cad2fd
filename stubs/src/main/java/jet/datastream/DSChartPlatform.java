// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import chart.ChartPlatform;
import chart.util.ChartHtmlInfo;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;
import jet.util.Containable;

public class DSChartPlatform extends JRObjectResult implements Containable {

	public DSChartPlatform() {
	}

	public ChartPlatform createChartPlatform() {
		return null;
	}

	public Rectangle getBounds() {
		return null;
	}

	public List getCategories() {
		return null;
	}

	public ChartHtmlInfo getDHtmlInfo() {
		return null;
	}

	public List getSerieses() {
		return null;
	}

	public int getXGroupIndex() {
		return 0;
	}

	public int getZGroupIndex() {
		return 0;
	}

	public void init() {
	}

	public boolean isHeatMapChart() {
		return false;
	}

	public boolean isORGChart() {
		return false;
	}

	public void paint(Graphics graphics) {
	}

	public void paintForORG(Graphics graphics) {
	}

	public void resetBounds() {
	}
}
