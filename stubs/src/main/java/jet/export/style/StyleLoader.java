// Stand-in for a class of the missing report engine, written from its callers.
package jet.export.style;

import java.util.Hashtable;

public class StyleLoader {

	public static Hashtable loadedGroups;

	public StyleLoader() {
	}
}
