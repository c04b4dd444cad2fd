// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.rptservice.pub.PrincipalAttributes;

public class RptSetInfoFactory {

	public RptSetInfoFactory() {
	}

	public static RptSetDirectInfo createRptSetDirectInfo(PrincipalAttributes principalAttributes) {
		return new RptSetDirectInfo(principalAttributes);
	}
}
