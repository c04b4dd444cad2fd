// stubgen draft: the project's own class, to be written for real from its callers.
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
