// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Properties;

public interface WGroupModel {

	default boolean existedDetailInfoInFooter() {
		return false;
	}

	default boolean existedDetailInfoInHeader() {
		return false;
	}

	default Properties getAttributes() {
		return null;
	}

	default List getDetailMetaDatas() {
		return null;
	}

	default int getGroupLevel() {
		return 0;
	}

	default int getGroupLowestLevelInFooter() {
		return 0;
	}

	default int getGroupLowestLevelInHeader() {
		return 0;
	}

	default WMetaData getGroupMetaData() {
		return null;
	}

	default List getGroupMetaDatas() {
		return null;
	}

	default WGroupModel getNext() {
		return null;
	}
}
