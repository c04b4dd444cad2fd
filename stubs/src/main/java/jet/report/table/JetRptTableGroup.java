// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.table;

import com.mirevo.web.beans.Property;

public class JetRptTableGroup extends jet.report.JRObjectTemplate implements jet.controls.JetContainable {

	public Property isExpandData;

	public jet.controls.JetNumber sortType = new jet.controls.JetNumber(this, "SortType", 0);

	// A group of the rows of a table on a business-view element (blColumnName).
	public JetRptTableGroup() {
		blColumnName = new jet.controls.JetString(this, "GroupBy");
	}

	// 0 for the outermost group.
	public int getGroupLevel() {
		int level = 0;
		for (Object o = getParent(); o instanceof JetRptTableGroup; o = ((JetRptTableGroup) o).getParent())
			level++;
		return level;
	}

}
