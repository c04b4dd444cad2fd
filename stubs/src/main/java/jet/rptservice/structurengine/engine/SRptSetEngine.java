// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.structurengine.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import java.util.List;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.api.IQueryParameterProvider;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.pub.PrincipalAttributes;
import jet.universe.JetUUniverse;

public class SRptSetEngine {

	public SRptSetEngine() {
	}

	public SRptSetEngine(PrincipalAttributes principalAttributes, String string, CatalogKey catalogKey, RptSetDirectInfo rptSetDirectInfo, String[] strings, EngineEnv engineEnv, JDataService jDataService, Object object) {
	}

	public SRptSetEngine(PrincipalAttributes principalAttributes, Object object, Object object2, Object object3, Object object4, Object object5, Object object6, Object object7, Object object8) {
	}

	public void clearMem() {
	}

	public void closeData(String string, String string2) {
	}

	public SReportViewEngine[] getAllReportViewEngines() {
		return null;
	}

	public Object getCatalogKey() {
		return null;
	}

	public DataFragment getData(String string, String string2, AdapterInfo adapterInfo) {
		return null;
	}

	public List getDataContainerDataInfo(String string, String string2) {
		return null;
	}

	public IDataResultInfo getDataResultInfo(String string, String string2) {
		return null;
	}

	public Object getDataService() {
		return null;
	}

	public EngineEnv getEngineEnv() {
		return null;
	}

	public ExternalEnv getExternalEnv() {
		return null;
	}

	public Object getInfoCenterProvider() {
		return null;
	}

	public Object getQueryFactory() {
		return null;
	}

	public IQueryParameterProvider getQueryParameterProvider() {
		return null;
	}

	public JRawDataQuery getRawDataQuery(String string) {
		return null;
	}

	public Integer getRawDataQueryId(String string) {
		return null;
	}

	public SReportEngine getReportEngine(String string) {
		return null;
	}

	public JetRptReportSet getReportSet() {
		return null;
	}

	public SReportViewEngine getReportViewEngine(String string) {
		return null;
	}

	public SReportViewEngine getReportViewEngine(String string, String string2) {
		return null;
	}

	public RptSetCenter getRptSetCenter() {
		return null;
	}

	public RptSetDirectInfo getRptSetDirInfo() {
		return null;
	}

	public RptSetFullInfo getRptSetFullInfo() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public JetUUniverse getUniverse() {
		return null;
	}

	public DataFragment getValueList(int i, AdapterInfo adapterInfo) {
		return null;
	}

	public DataFragment getValueList(String string, String string2, int i, AdapterInfo adapterInfo) {
		return null;
	}

	public void init() {
	}

	public int registFilterControlValueList(String string, String string2, String string3, boolean b, int i) {
		return 0;
	}

	public void unregistFilterControlValueList(int i) {
	}
}
