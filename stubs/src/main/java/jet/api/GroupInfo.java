// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class GroupInfo {

	public GroupInfo() {
	}

	public GroupInfo(String string, int i) {
	}

	public void addSortInfo(SortInfo sortInfo) {
	}

	public void setBLName(String string) {
	}

	public void setKeepOthers(boolean b) {
	}

	public void setOtherName(String string) {
	}

	public void setSelectN(int i) {
	}

	public void setSelectType(int i) {
	}
}
