// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class TableDetailInfo {

	public TableDetailInfo() {
	}

	public TableDetailInfo(Vector vector, boolean b, boolean b2, boolean b3) {
	}
}
