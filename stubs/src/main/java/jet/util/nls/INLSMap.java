// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

public interface INLSMap {

	default NLSFontValue getFontValue(String string, double d) {
		return null;
	}

	default NLSValue getTextValue(int i, String string) {
		return null;
	}
}
