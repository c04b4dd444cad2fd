// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.legendLogic;

import jet.connect.DbValue;

public class SizeInfo {

	public SizeInfo() {
	}

	public DbValue[] getDimensionValueList() {
		return null;
	}

	public int getMeasureSqltype() {
		return 0;
	}

	public double[] getMeasureValuseList() {
		return null;
	}

	public double[] getPercentageValueList() {
		return null;
	}
}
