// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import java.util.List;
import java.util.Vector;
import jet.report.JetRptObject;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPagePanel;
import jet.report.JetRptSectionObject;
import jet.reportset.JetRptReport;

/**
 * Finds an object's enclosing page panel (null if none) and a report's top-level page panels; the
 * other methods return fixed values.
 */
public class PageLogic {

	public PageLogic() {
	}

	public boolean canInsertPageBreaker(JetRptSectionObject jetRptSectionObject) {
		return false;
	}

	public List getObjectList(JetRptPagePanel jetRptPagePanel, JetRptPageBreaker jetRptPageBreaker) {
		return null;
	}

	public JetRptPagePanel getPage(JetRptObject jetRptObject) {
		Object o = jetRptObject;
		while (o != null && !(o instanceof JetRptPagePanel))
			o = ((JetRptObject) o).getParent();
		return (JetRptPagePanel) o;
	}

	public Vector getPagePanels(JetRptReport jetRptReport) {
		Vector v = new Vector();
		for (Object o : jetRptReport.getChildren())
			if (o instanceof JetRptPagePanel)
				v.add(o);
		return v;
	}
}
