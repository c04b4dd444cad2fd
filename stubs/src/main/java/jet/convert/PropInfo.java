// Stand-in for a class of the missing report engine, written from its callers.
package jet.convert;

public interface PropInfo {

	default Object getValue() {
		return null;
	}

	default String toUnitString() {
		return null;
	}
}
