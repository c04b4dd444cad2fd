// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.api;

public class GroupFieldInfo {

	public GroupFieldInfo() {
	}

	public void setDisplayName(String string) {
	}

	public void setPropertyValue(String string, boolean b) {
	}
}
