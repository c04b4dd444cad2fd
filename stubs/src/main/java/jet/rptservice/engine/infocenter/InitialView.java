// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.rptservice.engine.infocenter;

public class InitialView {

	public InitialView() {
	}

	public Object nameToObject(String string) {
		return null;
	}
}
