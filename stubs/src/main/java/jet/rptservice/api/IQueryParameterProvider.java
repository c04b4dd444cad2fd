// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.universe.JetUUniverse;

public interface IQueryParameterProvider {

	default String[] getQueryParamNames(JetUUniverse jetUUniverse, String string, String string2) {
		return null;
	}
}
