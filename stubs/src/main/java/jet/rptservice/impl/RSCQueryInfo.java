// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.impl;

import jet.universe.businesslogic.JUnifiedBusinessView;

public class RSCQueryInfo {

	public RSCQueryInfo() {
	}

	public RSCQueryInfo(JUnifiedBusinessView jUnifiedBusinessView) {
	}
}
