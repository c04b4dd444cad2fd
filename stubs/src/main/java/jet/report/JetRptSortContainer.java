// Stand-in for a class of the missing report engine, written from its callers.
// The keys of a sort on several columns (JetRptSort), in order.
package jet.report;

import java.util.Vector;
import jet.controls.JetObject;

public class JetRptSortContainer extends JetObject {

	private final Vector sorts = new Vector();

	public JetRptSortContainer() {
	}

	public void add(Object object) {
		sorts.add(object);
	}

	public Vector getChildren() {
		return sorts;
	}

	public int size() {
		return sorts.size();
	}
}
