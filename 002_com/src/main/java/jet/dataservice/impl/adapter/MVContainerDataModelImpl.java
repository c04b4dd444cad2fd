/*
 * Collects the records of a multi-view container in the order they are added, next to the column
 * meta data set by the caller.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.MVContainerDataModel;

/**
 * The records of a multi-view container with their column meta data.
 */
public class MVContainerDataModelImpl implements MVContainerDataModel, DataFragment {
	/**
	 * Created with the object, so it is never null and addRecord always works. getData returns
	 * this same list, so a caller sees every later record.
	 */
	private List data = new ArrayList();
	private List metaData;

	public List getData() {
		return data;
	}

	public void addRecord(WRecordImpl record) {
		data.add(record);
	}

	public List getMetaData() {
		return metaData;
	}

	public void setMetaData(List metaData) {
		this.metaData = metaData;
	}
}
