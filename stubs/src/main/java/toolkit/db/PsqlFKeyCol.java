// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public class PsqlFKeyCol {

	public PsqlFKeyCol() {
	}

	public PsqlFKeyCol(String string, String string2, int i) {
	}

	public String getFKColName() {
		return null;
	}

	public String getPKColName() {
		return null;
	}
}
