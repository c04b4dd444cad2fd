// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.Vector;

public class TableTemplateInfo {

	public TableTemplateInfo() {
	}

	public TableTemplateInfo(String string, TableHeaderFooterInfo tableHeaderFooterInfo, TableHeaderFooterInfo tableHeaderFooterInfo2, Vector vector, boolean b) {
	}

	public void setAlignSummaryVertically(boolean b) {
	}

	public void setClearCurStyle(boolean b) {
	}

	public void setStyleInherit(boolean b) {
	}

	public void setTableType(int i) {
	}

	public void setWidth(double d) {
	}
}
