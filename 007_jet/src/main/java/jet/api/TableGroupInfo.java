/*
 * Forms one node of a table's group tree. Header and footer rows are kept in add order. Children
 * hold either nested TableGroupInfo objects or the detail, which is why they are typed Object.
 */
package jet.api;

import java.util.Vector;

/**
 * A group level of a table: the field grouped by, its group field, order and level, header and
 * footer rows, and the nested groups or detail.
 */
public class TableGroupInfo {
	String field;
	String parameter;
	int order;
	int level;
	/**
	 * Each group gets its own empty GroupFieldInfo; callers fill it through getGroupFieldInfo
	 * rather than replacing it.
	 */
	GroupFieldInfo groupFieldInfo = new GroupFieldInfo();
	Vector headerInfos = new Vector();
	Vector footerInfos = new Vector();
	/**
	 * Accepts any object, so nothing here checks whether a child is a group or a detail.
	 */
	Vector children = new Vector();
	boolean indentGroup;
	float indentInterval;

	public TableGroupInfo(String field, String parameter, int order, int level) {
		this.field = field;
		this.parameter = parameter;
		this.order = order;
		this.level = level;
	}

	public GroupFieldInfo getGroupFieldInfo() {
		return groupFieldInfo;
	}

	public void setIndentGroup(boolean indentGroup) {
		this.indentGroup = indentGroup;
	}

	public void setIndentInterval(float indentInterval) {
		this.indentInterval = indentInterval;
	}

	public void addHeaderInfo(TableHeaderFooterInfo headerInfo) {
		headerInfos.addElement(headerInfo);
	}

	public void addFooterInfo(TableHeaderFooterInfo footerInfo) {
		footerInfos.addElement(footerInfo);
	}

	/**
	 * The index follows add order; an index at or past the count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public TableHeaderFooterInfo getHeaderInfo(int i) {
		return (TableHeaderFooterInfo)headerInfos.elementAt(i);
	}

	public TableHeaderFooterInfo getFooterInfo(int i) {
		return (TableHeaderFooterInfo)footerInfos.elementAt(i);
	}

	public void addChild(Object child) {
		children.addElement(child);
	}
}
