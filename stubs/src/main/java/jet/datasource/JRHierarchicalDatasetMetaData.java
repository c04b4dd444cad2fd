// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import java.sql.SQLException;

public class JRHierarchicalDatasetMetaData {

	public JRHierarchicalDatasetMetaData() {
	}

	public String[] getBranchNames(String string) {
		return null;
	}

	public String getDriverName() throws SQLException {
		return null;
	}

	public String[] getLeafNames(String string) {
		return null;
	}

	public int getLeafType(String string, String string2) {
		return 0;
	}

	public int getPrecision(String string, String string2) {
		return 0;
	}

	public String getRoot() {
		return null;
	}

	public int getScale(String string, String string2) {
		return 0;
	}

	public boolean isArray(String string, String string2) {
		return false;
	}

	public boolean isCurrency(String string, String string2) {
		return false;
	}

	public int isNullable(String string, String string2) {
		return 0;
	}
}
