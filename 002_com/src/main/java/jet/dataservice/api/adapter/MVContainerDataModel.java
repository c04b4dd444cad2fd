// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

import java.util.List;

public class MVContainerDataModel {

	public MVContainerDataModel() {
	}

	public List getData() {
		return null;
	}

	public List getMetaData() {
		return null;
	}
}
