// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

import java.util.List;
import jet.va.layout.middleResult.cellContent.graphic.Fill;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;

public class Rect extends GeomElement {

	public Rect() {
	}

	public List getCombination() {
		return null;
	}

	public Fill getFill() {
		return null;
	}

	public Stroke getStroke() {
		return null;
	}
}
