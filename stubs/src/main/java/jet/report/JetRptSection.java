// Stand-in for a class of the missing report engine, written from its callers.
// A band of a page (page header or footer) that holds labels and pictures.
package jet.report;

import jet.controls.JetContainable;

public class JetRptSection extends JRObjectTemplate implements JetContainable {

	public JetRptSection() {
	}
}
