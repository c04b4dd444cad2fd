// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import jet.icontrols.QueryInfo;

public class ColNameKeyDesc {

	public ColNameKeyDesc() {
	}

	public ColNameKeyDesc(String string, boolean b, QueryInfo queryInfo) {
	}
}
