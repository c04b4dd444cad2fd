// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

public class JRColDesc {

	public JRColDesc() {
	}

	public JRColDesc(String string, int i, int i2, int i3, int i4) {
	}

	public String getColName() {
		return null;
	}
}
