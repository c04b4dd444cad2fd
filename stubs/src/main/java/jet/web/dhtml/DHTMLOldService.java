// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

import com.mirevo.web.util.concurrent.Critical;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.server.jrserver.JRRptServer;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.util.nls.NLSApplyParam;
import jet.webreport.service.PreferenceKit;

public class DHTMLOldService {

	public ErrorExceptions ErrorExceptions;

	public Hashtable dhtmlSessions = new Hashtable();

	public PreferenceKit dhtmlupm;

	public DesignService ds;

	public Object engine_doSort_bufferSize;

	public DHTMLService openTaskManager;

	public JRRptServer server;

	public DHTMLOldService() {
	}

	public Map OpenAndGetReportInfo(Hashtable hashtable) {
		return null;
	}

	public int checkSession(String string, String string2) {
		return 0;
	}

	public void closeBackgroundReport(String string, String string2, boolean b) {
	}

	public void closeReportSet(String string, String string2) {
	}

	public void closeRptSheet(String string, String string2, String string3) {
	}

	public void closeRptset(String string, String string2) {
	}

	public byte[] copyOctet(Hashtable hashtable) {
		return null;
	}

	public int createDHTMLSession(String sessionId, String userName) {
		return 0;
	}

	public void destroy() {
	}

	public Hashtable dispatch(Hashtable hashtable) {
		return null;
	}

	public Hashtable dispatch(jet.web.dhtml.util.ActionParam actionParam) {
		return dispatch((Hashtable) actionParam);
	}

	public void expire(String string) {
	}

	public Critical getCritical(String string) {
		return null;
	}

	public <R> R getCurReportId(String string) {
		return null;
	}

	public DHTMLConfig getDHTMLConfig() {
		return null;
	}

	public DHTMLDataInfo getDHTMLDataInfo() {
		return null;
	}

	public DHTMLRptSet getDHTMLRptSet(String string, String string2) {
		return null;
	}

	public DHTMLRptSheet getDHTMLRptSheet(String string, String string2, String string3) {
		return null;
	}

	public DHTMLSession getDHTMLSession(String string) {
		return null;
	}

	public DHTMLWriter getDHTMLWriter(String string, String string2) {
		return null;
	}

	public JRRptServer getJRRptServer() {
		return null;
	}

	public String getMetaNLSString(String string, Object object) {
		return null;
	}

	public NLSApplyParam getNLSApplyParam(String string, String string2) {
		return null;
	}

	public Locale getRptSetLocale(DHTMLSession dHTMLSession, DHTMLRptSet dHTMLRptSet) {
		return null;
	}

	public RunTimeReportInfo getRunTimeReportInfo(String string) {
		return null;
	}

	public Vector getRunningReportsInfo(String string) {
		return null;
	}

	public String[][] getStyleList() {
		return null;
	}

	public Object getUserName(String string) {
		return null;
	}

	public String handleParameters(ParameterInteractiveModeEnv parameterInteractiveModeEnv, Hashtable hashtable, Locale locale, PropertyMessageResourcesFactory propertyMessageResourcesFactory) {
		return null;
	}

	public void initLocale(DHTMLRptSet dHTMLRptSet, String string, Locale locale) {
	}

	public void initRptSet(DHTMLRptSet dHTMLRptSet, Hashtable hashtable) {
	}

	public boolean isRsdFile(String string, String string2) {
		return false;
	}

	public Map openReport(Hashtable hashtable) {
		return null;
	}

	public Hashtable setCascadingParamValue(String string, Object object, DHTMLRptSet dHTMLRptSet) {
		return null;
	}

	public void updateRunTimeReportInfo(String string, RunTimeReportInfo runTimeReportInfo) {
	}
}
