// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.tabular;

import java.util.Vector;
import jet.report.JRObjectTemplate;
import jet.universe.JetUProcParameter;

public class JetRptTabular extends JRObjectTemplate {

	public jet.controls.JetNumber columnNumber;

	public JetUProcParameter dataInherit;

	public jet.controls.JetNumber rowNumber;

	public JetRptTabular() {
	}

	public Object getTabularCell(int i) {
		return null;
	}

	public JetRptTabularCell[] getTabularCells() {
		return null;
	}

	public Vector getTabularTree() {
		return null;
	}

	public boolean isInheritDataSet() {
		return false;
	}
}
