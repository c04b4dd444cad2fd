// Stand-in for a class of the missing report engine, written from its callers.
package jet.thinviewer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;
import jet.datastream.DSChartPlatform;

public class JReportChartPlatform {

	public JReportChartPlatform() {
	}

	public void createChildren(DSChartPlatform dSChartPlatform) {
	}

	public List getCompInfoForDHTML() {
		return null;
	}

	public void paint(Graphics graphics) {
	}

	public void relocate() {
	}

	public void setBounds(Rectangle rectangle) {
	}

	public void setProperty(DSChartPlatform dSChartPlatform) {
	}
}
