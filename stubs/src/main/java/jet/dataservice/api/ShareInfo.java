// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

import com.mirevo.api.objectmanager.CatalogKey;

public class ShareInfo {

	public ShareInfo() {
	}

	public ShareInfo(CatalogKey catalogKey, String string, String string2, String string3, String string4, String string5, String string6) {
	}
}
