// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db.queryoptimization;

import java.util.List;

public class Optimizer {

	public Optimizer() {
	}

	public Object getCancelMessage() {
		return null;
	}

	public List getColumnInfos() {
		return null;
	}

	public Object getOptimizedSqlString() {
		return null;
	}

	public boolean shouldBeCanceled() {
		return false;
	}
}
