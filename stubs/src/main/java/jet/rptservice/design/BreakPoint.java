// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.ActionWithValueInfo;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.pub.LinkInfo;

public class BreakPoint {

	public BreakPoint() {
	}

	public BreakPoint(String[] strings, int i, String[] strings2, Vector[] vectors, String string, String string2, HashMap hashMap) {
	}

	public BreakPoint(ReportRst reportRst, int i, JReportEngine jReportEngine, DetailReportScene detailReportScene, Object object, Vector vector, boolean b, Hashtable hashtable, int i2) {
	}

	public void free() {
	}

	public Map getActionRst() {
		return null;
	}

	public int getCurrentDataSetNameIndx() {
		return 0;
	}

	public String[] getDataSetNames() {
		return null;
	}

	public Hashtable getHtParams() {
		return null;
	}

	public LinkInfo getLinkInfo() {
		return null;
	}

	public LinkRecordInfo getLinkRecordInfo() {
		return null;
	}

	public ActionWithValueInfo getLinkValueInfo() {
		return null;
	}

	public int getOpCode() {
		return 0;
	}

	public RptSetStatus getOriRptSetStatus() {
		return null;
	}

	public ParameterInteractiveModeEnv getParameterEnv() {
		return null;
	}

	public String getReportName() {
		return null;
	}

	public String[] getRptNames() {
		return null;
	}

	public String getRptSetId() {
		return null;
	}

	public String getViewName() {
		return null;
	}

	public Vector[] getViewNames() {
		return null;
	}

	public boolean isDoAction() {
		return false;
	}

	public void setLinkRecordInfo(LinkRecordInfo linkRecordInfo) {
	}

	public void setLinkReportInfo(LinkInfo linkInfo, ActionWithValueInfo actionWithValueInfo) {
	}

	public void setOriRptSetStatus(RptSetStatus rptSetStatus) {
	}

	public void setParameterEnv(ParameterInteractiveModeEnv parameterInteractiveModeEnv) {
	}

	public void setRptSetId(String string) {
	}
}
