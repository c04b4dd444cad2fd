// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;
import java.util.Map;

public interface CrosstabDataModel {

	default Map getAggMetadatas() {
		return null;
	}

	default List getAggRows() {
		return null;
	}

	default int getColCount() {
		return 0;
	}

	default List getColHeaderItems() {
		return null;
	}

	default List getColMetadatas() {
		return null;
	}

	default CrosstabInfo getCrosstabInfo() {
		return null;
	}

	default Map getDepth2Pattern() {
		return null;
	}

	default List getFormulas() {
		return null;
	}

	default int getRowCount() {
		return 0;
	}

	default List getRowHeaderItems() {
		return null;
	}

	default List getRowMetadatas() {
		return null;
	}

	default CrosstabDataModel getSliceDataModel(int i, int i2, int i3, int i4) {
		return null;
	}

	default boolean isFinished() {
		return false;
	}

	default boolean isNull() {
		return false;
	}
}
