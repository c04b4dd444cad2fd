// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

import java.util.List;
import jet.va.layout.middleResult.cellContent.graphic.Fill;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;

public class Line {

	public Line() {
	}

	public int getBX() {
		return 0;
	}

	public int getBY() {
		return 0;
	}

	public List getCombination() {
		return null;
	}

	public int getEX() {
		return 0;
	}

	public int getEY() {
		return 0;
	}

	public Fill getFill() {
		return null;
	}

	public Stroke getStroke() {
		return null;
	}
}
