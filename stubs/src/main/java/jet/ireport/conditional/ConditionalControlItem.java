// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport.conditional;

import java.util.List;
import jet.dataengine.api.expression.IExpression;

public class ConditionalControlItem {

	public ConditionalControlItem() {
	}

	public IExpression getCondition() {
		return null;
	}

	public List getControlledProperties() {
		return null;
	}
}
