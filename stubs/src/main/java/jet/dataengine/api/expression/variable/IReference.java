// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.variable;

public interface IReference {

	default String getName() {
		return null;
	}

	default boolean isQualifyName() {
		return false;
	}

	default void setDataType(int i) {
	}
}
