/*
 * Keeps, as given, the Vector of displayed fields and three layout flags that only the constructor
 * sets.
 */
package jet.api;

import java.util.Vector;

/**
 * The detail of a table: the fields it shows and its layout flags.
 */
public class TableDetailInfo {
	Vector displayInfos;
	boolean flag1;
	boolean flag2;
	boolean flag3;

	public TableDetailInfo(Vector displayInfos, boolean flag1, boolean flag2, boolean flag3) {
		this.displayInfos = displayInfos;
		this.flag1 = flag1;
		this.flag2 = flag2;
		this.flag3 = flag3;
	}
}
