package jet.dataservice.impl.adapter;

import jet.dataservice.api.adapter.DataFragment;

/**
 * The table data model the server side returns, as the piece of data an adapter makes.
 */
public class TableDataModelImpl extends com.mirevo.web.modules.component.client.data.TableDataModelImpl implements DataFragment {
}
