// Stand-in for a class of the missing report engine, written from its callers.
// The 3-D coordinate paper of a chart (the design API's model): its place and size, axis scales and
// perspective.
package jet.report;

import jet.controls.JetNumber;

public class JetRptChartCoordinatepaper extends JetRptObject implements jet.controls.JetContainable {

	public JetNumber perspective = new JetNumber(this, "Perspective", 0);

	public JetNumber xscale = new JetNumber(this, "XScale", 100);

	public JetNumber yscale = new JetNumber(this, "YScale", 100);

	public JetNumber zscale = new JetNumber(this, "ZScale", 100);

	public JetRptChartCoordinatepaper() {
	}
}
