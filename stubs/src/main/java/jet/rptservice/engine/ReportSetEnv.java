// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.rptservice.engine;

import jet.rptservice.api.ResultSetProvidor;

public class ReportSetEnv {

	public ReportSetEnv() {
	}

	public ResultSetProvidor getResultSetProvidor(String string) {
		return null;
	}
}
