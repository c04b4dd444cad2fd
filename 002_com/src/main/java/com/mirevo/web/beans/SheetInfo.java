// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.beans;

import java.util.Collection;

public interface SheetInfo {

	default DContainerInfo getDataContainerInfo(String string) {
		return null;
	}

	default Collection getParameterInfos() {
		return null;
	}

	default String getSheetName() {
		return null;
	}

	default int getStatus() {
		return 0;
	}
}
