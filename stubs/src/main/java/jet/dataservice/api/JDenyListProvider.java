// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Set;
import jet.universe.businesslogic.MemberSecurityEntry;

public class JDenyListProvider {

	public JDenyListProvider() {
	}

	public Set getDenyList(CatalogKey catalogKey, String string, String string2, MemberSecurityEntry memberSecurityEntry) {
		return null;
	}
}
