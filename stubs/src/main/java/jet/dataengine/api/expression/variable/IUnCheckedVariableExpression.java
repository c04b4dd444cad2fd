// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.variable;

import com.mirevo.web.beans.Value;

public interface IUnCheckedVariableExpression {

	default Value getValue() {
		return null;
	}

	default void setValue(String string) {
	}
}
