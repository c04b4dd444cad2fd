// Stand-in for a class of the missing report engine, written from its callers.
// Sort the rows on a field: the field's name and the sort type (0 ascending, 1 descending).
package jet.reportLogic.objectInfo;

public class SortInfo {

	private String field;

	private int type;

	public SortInfo() {
	}

	public SortInfo(String string, int i) {
		field = string;
		type = i;
	}

	public SortInfo(String string, boolean b, int i) {
		field = string;
		type = i;
	}

	public String getFieldName() {
		return field;
	}

	public int getSortType() {
		return type;
	}
}
