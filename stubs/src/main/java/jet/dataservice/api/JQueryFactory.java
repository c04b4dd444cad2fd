// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.dataengine.api.query.JDataSourceQuery;

public class JQueryFactory {

	public JQueryFactory() {
	}

	public JDataSourceQuery createDataSourceQuery(CatalogKey catalogKey) {
		return null;
	}
}
