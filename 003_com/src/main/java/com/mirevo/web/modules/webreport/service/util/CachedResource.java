// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.webreport.service.util;

public class CachedResource {

	public Object obj;

	public CachedResource() {
	}
}
