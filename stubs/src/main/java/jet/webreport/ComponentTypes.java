// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.util.Vector;
import jet.reportset.JetRptReport;

public class ComponentTypes {

	public ComponentTypes() {
	}

	public static Object canDrillTypes() {
		return null;
	}

	public static Object canFilterTypes() {
		return null;
	}

	public static Object canSortTypes() {
		return null;
	}

	public static Vector getMatchedChildComponents(Object object, JetRptReport jetRptReport, Object object2) {
		return null;
	}
}
