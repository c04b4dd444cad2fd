// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.legendLogic;

import jet.connect.DbValue;

public class ShapeInfo {

	public ShapeInfo() {
	}

	public DbValue[] getCombination() {
		return null;
	}

	public double getMeasure() {
		return 0;
	}

	public int getMeasureSqlType() {
		return 0;
	}

	public Shape getShape() {
		return null;
	}

	public Boolean isDimension() {
		return null;
	}
}
