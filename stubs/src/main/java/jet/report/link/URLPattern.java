// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

public class URLPattern {

	public URLPattern() {
	}

	public URLPattern(Object object, String string) {
	}

	public URLPattern(int i, String string, String[] strings) {
	}

	public String getBLPatternValue() {
		return null;
	}

	public int getPatternType() {
		return 0;
	}

	public String getPatternValue() {
		return null;
	}

	public boolean isEmpty() {
		return false;
	}
}
