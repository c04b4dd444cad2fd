/*
 * A mutable holder with public fields: the constructor sets rkey and catalog, and regID stays null
 * until code assigns it after registration.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.CatalogKey;
import jet.universe.JetUUniverse;

/**
 * A catalog in use: the key it was loaded under and, once registered with the data service, the
 * key registerCatalog gave it.
 */
public class CatalogWrapper {

	public JetUUniverse catalog;

	public CatalogKey regID;

	public CatalogKeyImpl rkey;

	public CatalogWrapper(CatalogKeyImpl rkey, JetUUniverse catalog) {
		this.rkey = rkey;
		this.catalog = catalog;
	}
}
