// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

public class ColumnInfo {

	public ColumnInfo() {
	}

	public int getClmtype() {
		return 0;
	}

	public boolean isInvisible() {
		return false;
	}
}
