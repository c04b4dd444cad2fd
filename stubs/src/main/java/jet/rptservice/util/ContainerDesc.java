// Stand-in for a class of the missing report engine, written from its callers.
// A data container met in a parse, kept to be parsed as its own scope, with whether it is under a
// suppressed detail panel.
package jet.rptservice.util;

import jet.ireport.IDataContainer;

public class ContainerDesc {

	private IDataContainer container;

	private boolean underSuppressed;

	public ContainerDesc() {
	}

	public ContainerDesc(IDataContainer iDataContainer) {
		container = iDataContainer;
	}

	public IDataContainer getDataContainer() {
		return container;
	}

	public boolean isUnderDetailPanelSupressedTrue() {
		return underSuppressed;
	}

	public void setBUnderDetailPanelSupressedTrue(boolean b) {
		underSuppressed = b;
	}
}
