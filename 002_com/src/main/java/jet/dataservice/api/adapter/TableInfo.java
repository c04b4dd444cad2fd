// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

public interface TableInfo {

	default int getCurGroupPos() {
		return 0;
	}

	default int getCurRecordPosition() {
		return 0;
	}

	default int getGroupCount() {
		return 0;
	}

	default WGroupModel getGroupModel() {
		return null;
	}

	default int[][] getGroupPath() {
		return null;
	}

	default int getLowestGroupLevel() {
		return 0;
	}

	default int getRecordCount() {
		return 0;
	}

	default boolean hasDetail() {
		return false;
	}

	default boolean isExpandable() {
		return false;
	}
}
