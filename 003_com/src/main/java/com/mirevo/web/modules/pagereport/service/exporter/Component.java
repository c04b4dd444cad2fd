// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.modules.pagereport.service.exporter;

import com.mirevo.web.WRException;
import jet.datastream.DSParameterForm;

public interface Component {

	default String getColor(DSParameterForm dSParameterForm, String string) {
		return null;
	}

	default String getObjcType() {
		return null;
	}

	default void render(RenderBuffer renderBuffer) throws WRException {
	}

	default void setZIndex(int i) {
	}
}
