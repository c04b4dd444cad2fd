// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public class PsqlKeyCol {

	public PsqlKeyCol() {
	}

	public PsqlKeyCol(String string, int i) {
	}

	public Object getCopy() {
		return null;
	}

	public String getName() {
		return null;
	}
}
