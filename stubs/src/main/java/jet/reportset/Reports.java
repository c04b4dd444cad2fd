// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.reportset;

import java.util.List;

public class Reports {

	public Reports() {
	}

	public Object[] getAllReportsName() {
		return null;
	}

	public List getChildren() {
		return null;
	}
}
