// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.component.service.util;

public class EngineDrillValue {

	public EngineDrillValue() {
	}

	public EngineDrillValue(Object object, Object object2) {
	}

	public void setValue(Object object) {
	}
}
