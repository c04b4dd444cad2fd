// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class TitleInfo {

	public BLCategoryInfo font;

	public String txt;

	public int type;

	public TitleInfo() {
	}

	public static Object getType(int i) {
		return null;
	}
}
