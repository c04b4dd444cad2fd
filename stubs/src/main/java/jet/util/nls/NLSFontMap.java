// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

public class NLSFontMap {

	public NLSFontMap() {
	}

	public boolean isEmpty() {
		return false;
	}
}
