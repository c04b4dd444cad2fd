// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.universe.businesslogic;

public class BLParent {

	public BLParent() {
	}

	public void removeChildByDisplayName(String string) {
	}

	public Object removeChildByName(String string) {
		return null;
	}
}
