// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.crosstabdata;

import java.util.List;

public class CTEdgeCursor {

	public CTEdgeCursor() {
	}

	public List getDimensionCursor() {
		return null;
	}
}
