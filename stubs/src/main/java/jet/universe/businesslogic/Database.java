// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.universe.businesslogic;

public class Database {

	public jet.controls.JetString name;

	public Database() {
	}

	public void getQueriableByResourceName(String string) {
	}

	public String getResourceName() {
		return null;
	}
}
