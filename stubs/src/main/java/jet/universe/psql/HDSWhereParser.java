// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

import jet.dataengine.api.expression.IExpression;
import toolkit.db.sql.CritNode;

public class HDSWhereParser {

	public HDSWhereParser() {
	}

	public HDSWhereParser(int i, IExpression iExpression) {
	}

	public CritNode parse(Object object) {
		return null;
	}
}
