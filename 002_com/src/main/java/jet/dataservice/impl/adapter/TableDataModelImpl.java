// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.TableDataModel;

public class TableDataModelImpl implements TableDataModel {

	public TableDataModelImpl() {
	}
}
