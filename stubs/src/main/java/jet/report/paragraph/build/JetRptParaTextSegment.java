// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.paragraph.build;

import java.util.Map;
import jet.controls.JetObject;

public class JetRptParaTextSegment extends JetObject {

	public JetRptParaTextSegment() {
	}

	public Map getStyles(boolean b) {
		return null;
	}
}
