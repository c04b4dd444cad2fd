// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import toolkit.db.PsqlSelColumn;

/** A formula of the data source selected by a query; the engine computes it, so it is not in the SQL. */
public class RptPsqlFormulaColumn extends PsqlSelColumn {

	public RptPsqlFormulaColumn() {
	}

	public RptPsqlFormulaColumn(String formulaName) {
		super(null, formulaName, java.sql.Types.OTHER, null, 0, 0, 0, 10, 1, null);
	}

	public boolean isNotResolved() {
		return false;
	}
}
