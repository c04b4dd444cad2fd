// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout.middleResult.cellContent.geom;

import java.util.List;
import jet.va.layout.middleResult.cellContent.graphic.Fill;
import jet.va.layout.middleResult.cellContent.graphic.Stroke;

public class Arc {

	public Arc() {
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

	public Object getEndAngle() {
		return null;
	}

	public Fill getFill() {
		return null;
	}

	public int getInnerH() {
		return 0;
	}

	public int getInnerW() {
		return 0;
	}

	public int getOuterH() {
		return 0;
	}

	public int getOuterW() {
		return 0;
	}

	public Object getStartAngle() {
		return null;
	}

	public Stroke getStroke() {
		return null;
	}
}
