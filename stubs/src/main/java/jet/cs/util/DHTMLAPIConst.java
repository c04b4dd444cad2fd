// Stand-in for a class of the missing report engine, written from its callers.
package jet.cs.util;

public class DHTMLAPIConst {

	// the user's studio.target preference: the report opens in the same place, or in a new one
	public static String[] STUDIO_TARGET_VALUES = { "self", "blank" };

	public DHTMLAPIConst() {
	}
}
