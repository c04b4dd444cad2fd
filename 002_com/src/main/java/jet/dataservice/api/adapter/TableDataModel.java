// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

public interface TableDataModel {

	default int getDiscardNum() {
		return 0;
	}

	default WGroup getGroup() {
		return null;
	}

	default TableInfo getTableInfo() {
		return null;
	}

	default int getTotalGroupCnt() {
		return 0;
	}

	default int getTotalRecordCount() {
		return 0;
	}

	default boolean isNull() {
		return false;
	}

	default boolean isReady() {
		return false;
	}
}
