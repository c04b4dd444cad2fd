// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.icontrols.QueryInfo;
import jet.universe.businesslogic.MemberSecurityEntry;

public interface ISecurityProvider {

	default MemberSecurityEntry getMemberSecurity(QueryInfo queryInfo) {
		return null;
	}
}
