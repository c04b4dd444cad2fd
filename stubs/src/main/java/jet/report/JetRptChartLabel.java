// Stand-in for a class of the missing report engine, written from its callers.
// A label of a chart (the design API's model): its text and where it goes (Location: HeadNote,
// LeftNote, FootNote).
package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetString;

public class JetRptChartLabel extends JetRptObject implements jet.controls.JetContainable {

	public JetNumber fontRotation = new JetNumber(this, "FontRotation", 0);

	public int iNHeight;

	public int iNWidth;

	public int iNX;

	public int iNY;

	public JetString location = new JetString(this, "Location");

	public JetString text = new JetString(this, "Text");

	public JetRptChartLabel() {
	}

	public void set(String string, Object object) {
		nameToProperty(string).set(object);
	}

	public void setInstName(Object object) {
		setInstName((String) object);
	}
}
