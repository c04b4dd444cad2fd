// Stand-in for a class of the missing report engine, written from its callers.
// The 2-D coordinate paper of a chart (the design API's model): its place and size and axis scales.
package jet.report;

import jet.controls.JetNumber;

public class JetRptChart2DCoordinatepaper extends JetRptObject implements jet.controls.JetContainable {

	public JetNumber xscale = new JetNumber(this, "XScale", 100);

	public JetNumber yscale = new JetNumber(this, "YScale", 100);

	public JetRptChart2DCoordinatepaper() {
	}
}
