// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.paragraph.build;

import jet.report.JRObjectTemplate;

public class JetRptParagraph extends JRObjectTemplate implements jet.controls.JetContainable {

	public JetRptParagraph() {
	}
}
