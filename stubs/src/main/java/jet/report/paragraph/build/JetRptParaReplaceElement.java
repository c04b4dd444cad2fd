// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.paragraph.build;

import jet.controls.JetObject;

public class JetRptParaReplaceElement extends JetObject {

	public JetRptParaReplaceElement() {
	}

	public jet.report.JetRptObject getObject() {
		return null;
	}
}
