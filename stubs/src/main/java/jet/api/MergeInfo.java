// Stand-in for a class of the missing report engine, written from its callers.
package jet.api;

public class MergeInfo {

	public boolean conflict;

	public int flag;

	public boolean locked;

	public String nName;

	public String oName;

	public int type;

	public MergeInfo() {
	}

	public MergeInfo(String string, String string2, int i, int i2, boolean b, boolean b2) {
	}
}
