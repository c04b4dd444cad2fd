// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.impl;

import jet.universe.businesslogic.BLNode;

public class ExternalBLNodeInfo {

	public ExternalBLNodeInfo() {
	}

	public ExternalBLNodeInfo(String string, String string2, String string3, String string4, BLNode bLNode) {
	}
}
