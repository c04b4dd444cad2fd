// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.service.util;

import com.mirevo.api.objectmanager.CatalogKey;

public class ParamSharedKey {

	public ParamSharedKey() {
	}

	public ParamSharedKey(CatalogKey catalogKey, String string, String string2) {
	}
}
