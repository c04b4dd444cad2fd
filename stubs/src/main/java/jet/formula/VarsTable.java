// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

public class VarsTable {

	public VarsTable() {
	}

	public void addOnlyUserName() {
	}

	public Object clone() {
		return null;
	}

	public void remove(String string) {
	}

	public int size() {
		return 0;
	}
}
