// Stand-in for a class of the missing report engine, written from its callers.
package jet.parameter;

import java.util.Date;

public interface UserInput {

	default String getExpressionName() {
		return null;
	}

	default Date getSelectedDate() {
		return null;
	}

	default String getUserInput() {
		return null;
	}

	default boolean isExpression() {
		return false;
	}
}
