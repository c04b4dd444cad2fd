// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.manager;

import java.util.Hashtable;
import jet.bean.JREngine;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.pub.MasterDetailInfo;

public class EngineManager {

	public EngineManager() {
	}

	public static JREngine createDetailReportEngine(JetRptReportSet jetRptReportSet, JReportEngine jReportEngine, String string, MasterDetailInfo masterDetailInfo, Hashtable hashtable) {
		return null;
	}

	public static JREngine createLinkedReportEngine(JetRptReportSet jetRptReportSet, JReportEngine jReportEngine, String string, RuntimeInfoAgent runtimeInfoAgent, Hashtable hashtable, boolean b) {
		return null;
	}
}
