/*
 * Gathers the parts of a table to insert. The constructor takes the name, the header and footer
 * rows, the root groups and a flag. The style, table type and width settings default to false, 0
 * and 0.0 until their setters run.
 */
package jet.api;

import java.util.Vector;

/**
 * A table to insert: its name, header and footer rows, root groups (or detail), and style
 * settings.
 */
public class TableTemplateInfo {
	String name;
	TableHeaderFooterInfo header;
	TableHeaderFooterInfo footer;
	Vector groups;
	boolean flag;
	boolean styleInherit;
	boolean clearCurStyle;
	boolean alignSummaryVertically;
	int tableType;
	double width;

	/**
	 * Stores the rows and the groups Vector by reference, so later changes to them show through
	 * here.
	 */
	public TableTemplateInfo(String name, TableHeaderFooterInfo header,
			TableHeaderFooterInfo footer, Vector groups, boolean flag) {
		this.name = name;
		this.header = header;
		this.footer = footer;
		this.groups = groups;
		this.flag = flag;
	}

	public void setStyleInherit(boolean styleInherit) {
		this.styleInherit = styleInherit;
	}

	public void setClearCurStyle(boolean clearCurStyle) {
		this.clearCurStyle = clearCurStyle;
	}

	public void setAlignSummaryVertically(boolean alignSummaryVertically) {
		this.alignSummaryVertically = alignSummaryVertically;
	}

	public void setTableType(int tableType) {
		this.tableType = tableType;
	}

	public void setWidth(double width) {
		this.width = width;
	}
}
