// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.dataengine.api.dbbuffer;

public class DependCursor {

	public DependCursor() {
	}

	public void setPosition(Object object) {
	}
}
