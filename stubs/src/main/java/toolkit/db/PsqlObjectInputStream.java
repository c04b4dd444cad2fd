// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public class PsqlObjectInputStream {

	public PsqlObjectInputStream() {
	}

	public boolean readBoolean() {
		return false;
	}

	public Object readObject() {
		return null;
	}
}
