// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

import java.util.List;
import jet.va.layout.middleResult.cellContent.graphic.Fill;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;

public class SimpleShape {

	public SimpleShape() {
	}

	public int getCX() {
		return 0;
	}

	public int getCY() {
		return 0;
	}

	public List getCombination() {
		return null;
	}

	public Fill getFill() {
		return null;
	}

	public int getGroupID() {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public Object getID() {
		return null;
	}

	public Stroke getStroke() {
		return null;
	}

	public int getWidth() {
		return 0;
	}
}
