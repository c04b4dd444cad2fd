// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

public class RptPsqlNameFinder {

	public RptPsqlNameFinder() {
	}

	public RptPsqlNameFinder(RptPsqlQuery rptPsqlQuery) {
	}
}
