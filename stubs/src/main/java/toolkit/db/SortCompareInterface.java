// Stand-in for a class of the missing report engine, written from its callers.
package toolkit.db;

public interface SortCompareInterface {

	default boolean isExchangeSortOrder(Object object, Object object2) {
		return false;
	}
}
