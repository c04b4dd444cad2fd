/*
 * Group description: field name and order come from the constructor. The business-logic name, the
 * top or bottom N selection and the other-group settings come from setters. Sort infos are
 * appended in call order.
 */
package jet.api;

import java.util.Vector;

/**
 * A group to insert: the field grouped by (name or business-logic name), its order, the top or
 * bottom N selection, the name of the group of the other values, and the summaries it sorts by.
 */
public class GroupInfo {
	String name;
	int order;
	String blName;
	/**
	 * selectType and selectN have separate setters; both stay 0 until set.
	 */
	int selectType;
	int selectN;
	boolean keepOthers;
	String otherName;
	Vector sortInfos = new Vector();

	public GroupInfo(String name, int order) {
		this.name = name;
		this.order = order;
	}

	public void setBLName(String blName) {
		this.blName = blName;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public void setSelectN(int selectN) {
		this.selectN = selectN;
	}

	public void setKeepOthers(boolean keepOthers) {
		this.keepOthers = keepOthers;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

	public void addSortInfo(SortInfo sortInfo) {
		sortInfos.addElement(sortInfo);
	}
}
