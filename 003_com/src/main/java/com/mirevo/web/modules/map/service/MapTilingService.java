// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.map.service;

public interface MapTilingService {

	default ServiceDef getServiceDef() {
		return null;
	}
}
