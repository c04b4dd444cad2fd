// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

import java.util.List;

public class ChartInfo {

	public ChartInfo() {
	}

	public ChartInfo(String string, String string2) {
	}

	public void addType(String string, List list, boolean b, int i) {
	}

	public void setBVData(boolean b) {
	}

	public void setCategoryGroupInfo(GroupInfo groupInfo) {
	}

	public void setClearCurStyle(boolean b) {
	}

	public void setDataSplitSize(String string) {
	}

	public void setDetail(boolean b) {
	}

	public void setSeriesGroupInfo(GroupInfo groupInfo) {
	}

	public void setStyleInherit(boolean b) {
	}
}
