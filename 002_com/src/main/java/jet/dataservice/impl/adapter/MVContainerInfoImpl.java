/*
 * Holds only the column meta data list of a multi-view container, kept by reference and null until
 * setMetaData is called.
 */
package jet.dataservice.impl.adapter;

import java.util.List;

import jet.dataservice.api.adapter.MVContainerInfo;

/**
 * The column meta data of a multi-view container.
 */
public class MVContainerInfoImpl implements MVContainerInfo {
	private List metaData;

	public List getMetaData() {
		return metaData;
	}

	public void setMetaData(List metaData) {
		this.metaData = metaData;
	}
}
