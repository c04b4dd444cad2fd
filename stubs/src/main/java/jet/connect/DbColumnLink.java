// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbColumnLink {

	public DbColumnLink() {
	}

	public DbColumnLink(String string, String string2) {
	}
}
