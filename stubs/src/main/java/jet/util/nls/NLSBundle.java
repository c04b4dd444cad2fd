// Stand-in for a class of the missing report engine, written from its callers.
package jet.util.nls;

import java.util.Map;

// A bundle's entries: original text = translation; a font entry (class 4) maps "face,size" to "face,size".
public class NLSBundle {

	private static final java.util.regex.Pattern FONT = java.util.regex.Pattern.compile(".+,\\s*\\d+");

	protected Map<String, String> entries = new java.util.HashMap<String, String>();

	public NLSBundle() {
	}

	// The entries of the class: the font entries for class 4, the texts for the others.
	public Map<String, String> getReplaceMapping(int i) {
		Map<String, String> m = new java.util.HashMap<String, String>();
		for (Map.Entry<String, String> e : entries.entrySet())
			if (FONT.matcher(e.getKey()).matches() == (i == 4))
				m.put(e.getKey(), e.getValue());
		return m;
	}

	public NLSValue getText(int i, String string) {
		String value = getReplaceMapping(i).get(string);
		return value == null ? null : new NLSValue(value);
	}
}
