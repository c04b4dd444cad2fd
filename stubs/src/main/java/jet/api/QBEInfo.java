// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class QBEInfo {

	public QBEInfo() {
	}

	public QBEInfo(String string, String string2, String string3) {
	}

	public String getColumnName() {
		return null;
	}

	public Object getExpression() {
		return null;
	}

	public String getTableName() {
		return null;
	}
}
