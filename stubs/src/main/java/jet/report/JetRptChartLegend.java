// Stand-in for a class of the missing report engine, written from its callers.
// The legend of a chart (the design API's model): shown or not, and where (Layout, by name or index).
package jet.report;

import jet.controls.JetBoolean;

public class JetRptChartLegend extends JetRptObject implements jet.controls.JetContainable {

	public int iNHeight;

	public int iNWidth;

	public int iNX;

	public int iNY;

	public JetRptChoice layout = new JetRptChoice(this, "Layout", new String[] { "Auto", "Top", "Right", "Bottom", "Left" }, 0);

	public JetBoolean showlegend = new JetBoolean(this, "ShowLegend", true);

	public JetRptChartLegend() {
	}
}
