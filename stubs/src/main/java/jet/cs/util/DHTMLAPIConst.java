// Stand-in for a class of the missing report engine, written from its callers.
package jet.cs.util;

public class DHTMLAPIConst {

	public static String[] STUDIO_TARGET_VALUES;

	public DHTMLAPIConst() {
	}
}
