// Stand-in for a class of the missing report engine, written from its callers.
package jet.datastream;

import java.awt.Rectangle;

public class DSArea extends JRObjectResult {

	public DSArea() {
	}

	public Object getAlt() {
		return null;
	}

	public Rectangle getBounds() {
		return null;
	}

	public int[][][] getGroupPolygon() {
		return null;
	}

	public int[][] getPolygon() {
		return null;
	}

	public int getShapeType() {
		return 0;
	}
}
