// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import toolkit.db.PsqlSelColumn;

public class RptPsqlFormulaColumn extends PsqlSelColumn {

	public RptPsqlFormulaColumn() {
	}
}
