// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.crd;

import com.mirevo.api.crd.ApplyCubeListener;
import com.mirevo.api.objectmanager.CatalogKey;

public class ApplyCubeListenerImpl extends ApplyCubeListener {

	public ApplyCubeListenerImpl() {
	}

	public static ApplyCubeListenerImpl newInstance(CatalogKey catalogKey, String string, int i, String string2, String string3) {
		return null;
	}
}
