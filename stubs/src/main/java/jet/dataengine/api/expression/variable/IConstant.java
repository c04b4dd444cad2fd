// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.variable;

public interface IConstant {

	default String getValue() {
		return null;
	}

	default boolean isSpecialField() {
		return false;
	}

	default void setDataType(int i) {
	}

	default void setNull(boolean b) {
	}
}
