// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter.definition;

public class SortByColumn {

	public SortByColumn() {
	}

	public SortByColumn(int i, String string) {
	}

	public String getSortByColumn() {
		return null;
	}

	public int getSortType() {
		return 0;
	}
}
