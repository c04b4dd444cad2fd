package jet.dataservice.impl.adapter;

/**
 * The table data model the server side returns.
 */
public class TableDataModelImpl extends com.mirevo.web.modules.component.client.data.TableDataModelImpl {
}
