// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

public class JComponentFilterQuery extends JQuery {

	public JComponentFilterQuery() {
	}

	public int getDisplayValueNumber() {
		return 0;
	}

	public void resetDisplayValueNumber(int i) {
	}
}
