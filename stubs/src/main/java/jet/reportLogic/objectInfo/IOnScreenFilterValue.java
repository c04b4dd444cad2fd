// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectInfo;

import java.util.List;

public interface IOnScreenFilterValue {

	default List getValues() {
		return null;
	}

	default boolean isReverse() {
		return false;
	}

	default boolean isSelectAll() {
		return false;
	}
}
