// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.dataservice.api.GoDetailInfo;

public interface IDetailInfo {

	default GoDetailInfo generateGoDetailInfo(int i) {
		return null;
	}
}
