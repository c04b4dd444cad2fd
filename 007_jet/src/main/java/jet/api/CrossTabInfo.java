/*
 * Crosstab description: name, cell vectors, index and flag come from the constructor, and two
 * inheritance flags come from setters and default to false.
 */
package jet.api;

import java.util.Vector;

/**
 * A crosstab to insert: its name, column, row and summary cells, and data and style settings.
 */
public class CrossTabInfo {
	String name;
	Vector columns;
	Vector rows;
	Vector summaries;
	int index;
	boolean flag;
	boolean inheritDataSet;
	boolean styleInherit;

	/**
	 * The three vectors are stored by reference, not copied.
	 */
	public CrossTabInfo(String name, Vector columns, Vector rows, Vector summaries, int index, boolean flag) {
		this.name = name;
		this.columns = columns;
		this.rows = rows;
		this.summaries = summaries;
		this.index = index;
		this.flag = flag;
	}

	public void setInheritDataSet(boolean inheritDataSet) {
		this.inheritDataSet = inheritDataSet;
	}

	public void setStyleInherit(boolean styleInherit) {
		this.styleInherit = styleInherit;
	}
}
