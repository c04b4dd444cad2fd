// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.rptengine.JReportEngine;
import jet.rptservice.design.DetailReportScene;
import jet.rptservice.design.Interaction;
import jet.rptservice.engine.JRptSetEngine;

public class ScheduleHelper {

	public ScheduleHelper() {
	}

	public ScheduleHelper(JRptSetEngine jRptSetEngine) {
	}

	public static void closeMasterDetaiExecutors(JReportEngine jReportEngine) {
	}

	public static DetailReportScene getActiveDetailReportScene(JReportEngine jReportEngine) {
		return null;
	}

	public static void notifyDetailEngineClosed(JReportEngine jReportEngine) {
	}

	public static void notifyDetailEngineRemoved(JReportEngine jReportEngine, DetailReportScene detailReportScene) {
	}

	public static void prepareReStartEngine(JReportEngine jReportEngine, boolean b) {
	}

	public void prepareRunInvalidSubReport(String string, String string2) {
	}

	public int prepareRunReport(JRptSetEngine jRptSetEngine, String string, String string2, HashMap hashMap) {
		return 0;
	}

	public void runReport(String string, String string2, HashMap hashMap) {
	}

	public void runReport(String string, String string2, HashMap hashMap, Object object) {
	}

	public Interaction runReport(String[] strings, int i, String[] strings2, Vector[] vectors, String string, String string2, Map map, JREngine jREngine) {
		return null;
	}

	public void stopInvalidReports(String string, String string2) {
	}

	public static boolean syncMasterDetailEngine(JReportEngine jReportEngine) {
		return false;
	}
}
