// Stand-in for a class of the missing report engine, written from its callers.
package jet.connect;

public class DbTableLink {

	public DbTableLink() {
	}

	public DbTableLink(String string, String string2, String string3, String string4, String string5, String string6, String string7, String string8) {
	}

	public void appendColumn(DbColumnLink dbColumnLink) {
	}

	public Object getCatalog() {
		return null;
	}

	public Object getCorrelationName() {
		return null;
	}

	public String getMappingName() {
		return null;
	}

	public Object getOwner() {
		return null;
	}

	public Object getTableName(boolean b) {
		return null;
	}
}
