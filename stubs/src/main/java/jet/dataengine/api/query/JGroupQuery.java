// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

public class JGroupQuery extends JQuery {

	public JGroupQuery() {
	}

	public ParameterValueList getParameterValues() {
		return null;
	}

	public int getRefreshInterval() {
		return 0;
	}
}
