// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

/** A column pair of a foreign key: the referenced (primary key) column, the referencing column (and the key sequence, which the callers don't read). */
public class PsqlFKeyCol {

	private String pkCol;

	private String fkCol;

	public PsqlFKeyCol() {
	}

	public PsqlFKeyCol(String string, String string2, int i) {
		pkCol = string;
		fkCol = string2;
	}

	public String getFKColName() {
		return fkCol;
	}

	public String getPKColName() {
		return pkCol;
	}
}
