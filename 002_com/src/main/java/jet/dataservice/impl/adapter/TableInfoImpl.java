/*
 * Adds setters under other names that pass the current record position and the record count on to
 * the inherited setters.
 */
package jet.dataservice.impl.adapter;

/**
 * Table info as the server side fills it.
 */
public class TableInfoImpl extends com.mirevo.web.modules.component.client.data.TableInfoImpl {

	public void setCureRecordPos(int pos) {
		setCurRecordPosition(pos);
	}

	public void setRecordCnt(int count) {
		setRecordCount(count);
	}
}
