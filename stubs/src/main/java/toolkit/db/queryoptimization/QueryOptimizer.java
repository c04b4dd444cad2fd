// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.queryoptimization;

public class QueryOptimizer {

	public QueryOptimizer() {
	}

	public Optimizer optimizeQuery(QueryInfo queryInfo) {
		return null;
	}
}
