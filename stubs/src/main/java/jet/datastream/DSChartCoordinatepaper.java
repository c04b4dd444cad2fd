// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.awt.Rectangle;
import java.util.Vector;

public class DSChartCoordinatepaper {

	public DSChartCoordinatepaper() {
	}

	public Rectangle getBounds() {
		return null;
	}

	public Vector getChildren() {
		return null;
	}
}
