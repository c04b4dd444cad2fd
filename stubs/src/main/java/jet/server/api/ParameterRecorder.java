// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

import java.util.List;
import jet.server.api.paramlist.ReportParamList;

public class ParameterRecorder {

	public ParameterRecorder() {
	}

	public void deleteReportParamList(String string, String string2, String string3, byte b) {
	}

	public boolean existReportParamList(String string, String string2, String string3, byte b) {
		return false;
	}

	public ReportParamList getDefaultReportParamList(String string, String string2) {
		return null;
	}

	public List getReportParamLists(String string, String string2, byte b) {
		return null;
	}

	public boolean isDontShowParamPage(String string, String string2) {
		return false;
	}

	public void saveReportParamList(String string, ReportParamList reportParamList) {
	}

	public void setDontShowParamPage(String string, String string2, Boolean aBoolean) {
	}
}
