// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.universe.JetUUniverse;

public class CatalogWrapper {

	public JetUUniverse catalog;

	public CatalogKey regID;

	public CatalogKeyImpl rkey;

	public CatalogWrapper() {
	}

	public CatalogWrapper(CatalogKeyImpl catalogKeyImpl, JetUUniverse jetUUniverse) {
	}
}
