// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptengine;

import java.util.List;
import java.util.Vector;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.ireport.IDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.rptengine.util.RuntimeColMapPool;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.LinkToReportContext;

public class JReportEngine {

	public JReportEngine() {
	}

	public boolean checkBreakNameValidationInTemplate(JetRptObject jetRptObject, String string) {
		return false;
	}

	public void clear() {
	}

	public void closeQuerysForSelf(String string, boolean b) {
	}

	public void continueRunForFilterControl(String string) {
	}

	public JCommunicator getCommunicator() {
		return null;
	}

	public List getCurQueryIds(IDataContainer iDataContainer) {
		return null;
	}

	public IDataResultInfo getDataResultInfo(IDataContainer iDataContainer, int i) {
		return null;
	}

	public DataService getDataService() {
		return null;
	}

	public List getDirectlyUsedBlNames(String string) {
		return null;
	}

	public JDbBufferData[] getFCValueList(int i) {
		return null;
	}

	public ParameterInteractiveModeEnv getParameterFormEnv(String string) {
		return null;
	}

	public JetRptReport getReport() {
		return null;
	}

	public ReportSetCenter getReportSetCenter() {
		return null;
	}

	public ReportViewCenter getReportViewCenter() {
		return null;
	}

	public JRptSetEngine getRptSetEngine() {
		return null;
	}

	public RuntimeColMapPool getRuntimeColMapPool() {
		return null;
	}

	public String[] getViewNames() {
		return null;
	}

	public void initRun() {
	}

	public void preinitEngine() {
	}

	public Vector[] prepareMappingFlds(IDataContainer iDataContainer) {
		return null;
	}

	public void prepareRawDataQueryInfo(Vector[] vectors) {
	}

	public int registForFCValueList(JetRptFilterControl jetRptFilterControl, String string, boolean b, int i) {
		return 0;
	}

	public void setLinkToReportContext(LinkToReportContext linkToReportContext) {
	}

	public void stop() {
	}

	public void stopLayoutOnly() {
	}

	public void unregistForFCValueList(int i) {
	}

	public void waitFinished() {
	}
}
