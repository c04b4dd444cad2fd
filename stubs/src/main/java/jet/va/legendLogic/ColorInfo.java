// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.legendLogic;

import jet.connect.DbValue;

public class ColorInfo {

	public ColorInfo() {
	}

	public Object getColor() {
		return null;
	}

	public DbValue[] getCombination() {
		return null;
	}
}
