// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import jet.va.vctData.VCTCubeViewResult;

public interface IDataResultInfo {

	default VCTCubeViewResult getCubeViewDataResult() {
		return null;
	}
}
