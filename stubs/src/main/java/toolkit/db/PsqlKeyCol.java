// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public class PsqlKeyCol {

	private String name;

	private int seq;

	public PsqlKeyCol() {
	}

	public PsqlKeyCol(String string, int i) {
		name = string;
		seq = i;
	}

	public PsqlKeyCol getCopy() {
		return new PsqlKeyCol(name, seq);
	}

	public String getName() {
		return name;
	}
}
