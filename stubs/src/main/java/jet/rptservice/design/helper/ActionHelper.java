// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design.helper;

import java.util.HashMap;
import java.util.List;
import jet.reportLogic.service.DataContainerActionResult;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.JROAttributes;
import jet.util.nls.NLSApplyParam;

public class ActionHelper {

	public ActionHelper() {
	}

	public ActionHelper(JRptSetEngine jRptSetEngine) {
	}

	public HashMap afterChangeParamValues(List list) {
		return null;
	}

	public HashMap changeNLSParam(NLSApplyParam nLSApplyParam) {
		return null;
	}

	public HashMap changeParameterValues(List list) {
		return null;
	}

	public ReportSetActionResult changeSpecialPath(JROAttributes jROAttributes, JROAttributes jROAttributes2) {
		return null;
	}

	public DataContainerActionResult[] genDataContainerActionResults(Object object) {
		return null;
	}

	public DataSetActionResult[] genDataSetActionResults(Object object) {
		return null;
	}

	public HashMap refresh() {
		return null;
	}

	public ReportSetActionResult refresh(String string, String string2, String string3, String string4) {
		return null;
	}

	public HashMap setLimitedRecords(int i) {
		return null;
	}
}
