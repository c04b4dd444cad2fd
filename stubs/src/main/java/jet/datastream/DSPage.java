// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.awt.Rectangle;
import java.util.Vector;

public class DSPage {

	public DSPage() {
	}

	public Vector getChildren() {
		return null;
	}

	public JRObjectResult getObject(int i) {
		return null;
	}

	public int getPageNum() {
		return 0;
	}

	public Rectangle getPrintableArea() {
		return null;
	}

	public int size() {
		return 0;
	}
}
