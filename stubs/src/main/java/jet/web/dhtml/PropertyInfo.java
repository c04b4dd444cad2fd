// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import jet.controls.JetObject;

public interface PropertyInfo {

	default String build() {
		return null;
	}

	default String getValue() {
		return null;
	}


	default String[] getValueList() {
		return null;
	}

	default void setValueList(Object object) {
	}
}
