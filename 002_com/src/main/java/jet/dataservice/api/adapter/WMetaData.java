// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;

public interface WMetaData {

	default String getBLColumnName() {
		return null;
	}

	default int getColumnIndex() {
		return 0;
	}

	default String getColumnName() {
		return null;
	}

	default int getMetaType() {
		return 0;
	}

	default List getNames() {
		return null;
	}

	default List getPatterns() {
		return null;
	}

	default int getPrecision() {
		return 0;
	}

	default int getRoundMode() {
		return 0;
	}

	default int getScale() {
		return 0;
	}

	default int getSqlType() {
		return 0;
	}
}
