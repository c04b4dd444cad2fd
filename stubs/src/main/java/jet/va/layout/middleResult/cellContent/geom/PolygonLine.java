// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

import java.util.List;

public class PolygonLine {

	public PolygonLine() {
	}

	public List getLineNodes() {
		return null;
	}
}
