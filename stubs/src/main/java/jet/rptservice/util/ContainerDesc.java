// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import jet.ireport.IDataContainer;

public class ContainerDesc {

	public ContainerDesc() {
	}

	public ContainerDesc(IDataContainer iDataContainer) {
	}

	public IDataContainer getDataContainer() {
		return null;
	}

	public boolean isUnderDetailPanelSupressedTrue() {
		return false;
	}

	public void setBUnderDetailPanelSupressedTrue(boolean b) {
	}
}
