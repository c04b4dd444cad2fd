// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource.oracle;

public class MyStringTokenizer {

	public MyStringTokenizer() {
	}

	public MyStringTokenizer(String string, String string2) {
	}

	public boolean hasMoreTokens() {
		return false;
	}

	public String nextToken() {
		return null;
	}
}
