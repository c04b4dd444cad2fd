// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.util.Vector;

public class DSCrossTab extends JRObjectResult {

	public DSCrossTab() {
	}

	public Vector getColHeaderVector() {
		return null;
	}

	public int getRowDepth() {
		return 0;
	}
}
