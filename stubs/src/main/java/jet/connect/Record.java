// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class Record {

	public Record() {
	}

	public DbValue getCell(String string) {
		return null;
	}
}
