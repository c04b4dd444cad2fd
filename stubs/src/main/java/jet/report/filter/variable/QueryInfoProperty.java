// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.report.filter.variable;

import jet.universe.tools.QueryInfo;

public class QueryInfoProperty {

	public QueryInfoProperty() {
	}

	public QueryInfo convertToQueryInfo() {
		return null;
	}
}
