// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public class PsqlObjectOutputStream {

	public PsqlObjectOutputStream() {
	}

	public void writeBoolean(boolean b) {
	}

	public void writeObject(String string) {
	}
}
