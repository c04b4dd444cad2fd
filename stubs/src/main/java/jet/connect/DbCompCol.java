// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbCompCol {

	public DbCompCol() {
	}

	public DbCompCol(String string, String string2) {
	}

	public Object getExpression() {
		return null;
	}

	public void setExpression(String string) {
	}
}
