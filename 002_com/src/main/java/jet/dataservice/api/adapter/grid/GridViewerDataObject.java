// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter.grid;

import jet.dataservice.api.adapter.WDbValue;

public interface GridViewerDataObject {

	default void setValue(WDbValue wDbValue) {
	}
}
