// Stand-in for a class of the missing report engine, written from its callers.
package jet.lc;

import java.util.List;
import jet.dataengine.api.expression.IExpression;
import jet.icontrols.QueryInfo;

public class LCRefreshObj {

	public LCRefreshObj() {
	}

	public IExpression getIncrementalCondition() {
		return null;
	}

	public int getInterval() {
		return 0;
	}

	public QueryInfo getQueryInfo() {
		return null;
	}

	public List getUniqueKeys() {
		return null;
	}

	public int getValueNumber() {
		return 0;
	}

	public boolean isEnable() {
		return false;
	}

	public boolean isIncrementalFetch() {
		return false;
	}
}
