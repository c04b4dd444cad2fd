// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.api.objectmanager.ResourceWrapper;
import com.mirevo.web.modules.webreport.service.util.CachedDocument;
import com.mirevo.web.modules.webreport.service.util.ClsReportPreserver;

public class ResourceObject implements ResourceWrapper {

	public ResourceObject() {
	}

	public ResourceObject(Object object, String string, int i, boolean b) {
	}

	public void setCachable(CachedDocument cachedDocument) {
	}

	public void setKey(ObjectKey objectKey) {
	}

	public void setLoader(Object object) {
	}

	public void setPreserver(ClsReportPreserver clsReportPreserver) {
	}
}
