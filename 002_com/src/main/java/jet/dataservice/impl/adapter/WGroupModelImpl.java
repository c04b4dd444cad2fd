package jet.dataservice.impl.adapter;

/**
 * A group level of a table as the server side builds it; levels are chained by next and prev.
 */
public class WGroupModelImpl extends com.mirevo.web.modules.component.client.data.WGroupModelImpl {
}
