package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.CrosstabInfo;
import jet.dataservice.api.adapter.DataFragment;

/**
 * The data of a crosstab as a data fragment of the engine: its column and row headers, the
 * aggregate cells of each row, and the crosstab's info.
 */
public class CrosstabDataModelImpl extends com.mirevo.web.modules.component.client.data.CrosstabDataModelImpl implements DataFragment {

	private CrosstabInfo info;

	public CrosstabInfo getCrosstabInfo() {
		return info;
	}

	public void setCrosstabInfo(CrosstabInfo info) {
		this.info = info;
	}
}
