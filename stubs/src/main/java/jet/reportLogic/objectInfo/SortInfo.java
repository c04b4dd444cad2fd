// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class SortInfo {

	public SortInfo() {
	}

	public SortInfo(String string, int i) {
	}

	public SortInfo(String string, boolean b, int i) {
	}

	public String getFieldName() {
		return null;
	}

	public int getSortType() {
		return 0;
	}
}
