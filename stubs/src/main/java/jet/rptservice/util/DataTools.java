// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import com.mirevo.api.objectmanager.CatalogKey;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataservice.api.JDenyListProvider;
import jet.reportset.DataSet;
import jet.rptservice.api.ISecurityProvider;

public class DataTools {

	public DataTools() {
	}

	public static HashSet getDenyList(DataSet dataSet, JDenyListProvider jDenyListProvider, CatalogKey catalogKey, ISecurityProvider iSecurityProvider) {
		return null;
	}

	public static MappingNameBindInfo[] getMappingNameBindInfos(String[][] strings, ResultSet resultSet) throws SQLException {
		return null;
	}
}
