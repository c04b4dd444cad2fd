// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.service;

import com.mirevo.web.modules.component.service.viewer.SimpleViewerEngine;
import jet.report.JetRptReportBody;

public class InsertObjectService {

	public InsertObjectService() {
	}

	public void doInsertOtherObject(SimpleViewerEngine.IActionEnvParameterImpl iActionEnvParameterImpl, JetRptReportBody jetRptReportBody, Object object, int i, int i2, int i3, boolean b, boolean b2) {
	}
}
