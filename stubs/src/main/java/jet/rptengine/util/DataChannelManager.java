// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine.util;

import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.rptservice.structurengine.engine.SDataAccessor;

public class DataChannelManager {

	public DataChannelManager() {
	}

	public DataChannelManager(JDataService jDataService, SDataAccessor sDataAccessor) {
	}

	public void closeAllDataChannels() {
	}

	public void closeAllUnusedDataChannels(OSFWithDcManager oSFWithDcManager) {
	}

	public DataFragment getFCValueList(int i, AdapterInfo adapterInfo) {
		return null;
	}

	public void unregistFCQry(int i) {
	}

	public void updateQueryIDFetcher(SDataAccessor sDataAccessor) {
	}
}
