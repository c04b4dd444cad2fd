// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter.definition;

import java.util.Vector;

public class ValueListSortInfo {

	public ValueListSortInfo() {
	}

	public Vector getSortByColumns() {
		return null;
	}

	public int getSortType() {
		return 0;
	}
}
