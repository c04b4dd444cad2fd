// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

import java.util.Map;
import jet.dataengine.api.dbbuffer.JRecord;

public class DetailReportContext extends LinkToReportContext {

	public DetailReportContext() {
	}

	public DetailReportContext(MasterDetailInfo masterDetailInfo, JRecord jRecord) {
	}

	public Map getParamValues() {
		return null;
	}
}
