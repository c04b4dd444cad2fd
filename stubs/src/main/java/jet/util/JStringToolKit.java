// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class JStringToolKit {

	public JStringToolKit() {
	}

	// The parts of the text between the separators (empty parts kept).
	public static String[] splitString(String string, String string2) {
		java.util.List<String> parts = new java.util.ArrayList<String>();
		int from = 0;
		for (int i; (i = string.indexOf(string2, from)) >= 0; from = i + string2.length())
			parts.add(string.substring(from, i));
		parts.add(string.substring(from));
		return parts.toArray(new String[0]);
	}
}
