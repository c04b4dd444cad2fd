// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

public class NLSFontValue {

	public NLSFontValue() {
	}

	public String getFontName() {
		return null;
	}

	public int getFontSize() {
		return 0;
	}

	public boolean isEmptyValue() {
		return false;
	}
}
