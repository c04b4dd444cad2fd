// Stand-in for a class of the missing report engine, written from its callers.
// The group query of a data container: its rows, in the order of its groups, and its group fields by level.
package jet.dataengine.api.query;

import java.util.List;
import java.util.function.Supplier;

import jet.dataengine.DataSetRows;

public class JGroupQuery extends JQuery {

	private Supplier<DataSetRows> rows;

	private List<String> groups;

	public JGroupQuery(Supplier<DataSetRows> rows, List<String> groups) {
		this.rows = rows;
		this.groups = groups;
	}

	public DataSetRows getRows() {
		return rows.get();
	}

	public List<String> getGroups() {
		return groups;
	}

	public ParameterValueList getParameterValues() {
		return null;
	}

	public int getRefreshInterval() {
		return 0;
	}
}
