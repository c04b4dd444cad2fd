/*
 * Keeps UnionInfo entries in add order in a Vector that has no getter.
 */
package jet.api;

import java.util.Vector;

/**
 * The unions of a query, as getUnionInfos lists them.
 */
public class UnionInfos {
	Vector unions;

	public UnionInfos() {
		unions = new Vector();
	}

	public void add(UnionInfo unionInfo) {
		unions.addElement(unionInfo);
	}
}
