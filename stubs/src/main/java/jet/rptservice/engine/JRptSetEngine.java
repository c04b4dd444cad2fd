// Stand-in for a class of the missing report engine, written from its callers.
// The report-set engine of a viewing run (jet.bean.JREngine): the set's reports, each with its
// report engine, the catalog, and the parameters the reports use with the run's values.
package jet.rptservice.engine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.formula.ParamDesc;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.PrincipalAttributes;
import jet.rptservice.security.AccessController;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.util.nls.NLSApplyParam;

public class JRptSetEngine {

	private JetRptReportSet reportSet;

	private JetUUniverse universe;

	private Object catalogKey;

	private Object dataService;

	private Locale locale;

	private final Map reports = new java.util.LinkedHashMap();

	private final Hashtable params = new Hashtable();

	private ReportSetCenter center;

	private Map values;

	public JRptSetEngine() {
	}

	// Every report of the set gets its engine; the parameters its data sets use take the given
	// values and are kept by their upper-case names.
	public JRptSetEngine(JREngine engine, JetRptReportSet set, JetUUniverse universe, Object catalogKey, Object dataService, Map values, Locale locale) {
		this.reportSet = set;
		this.universe = universe;
		this.catalogKey = catalogKey;
		this.dataService = dataService;
		this.locale = locale;
		this.values = values;
		this.center = new ReportSetCenter(this);
		for (String name : set.getAllReportsName()) {
			JetRptReport report = set.getReport(name);
			reports.put(name, new JRSReportEngine(this, report));
			for (Object o : jet.reportLogic.objectLogic.resourceLogic.ResourceTool.getParameters(universe, report, null)) {
				ParamDesc p = (ParamDesc) o;
				Object v = values.get(p.getName());
				if (v != null)
					p.setValue(v, null, null);
				params.put(p.getName().toUpperCase(), p);
			}
		}
	}

	// The rows of a data set, with the run's parameter values.
	public jet.dataengine.DataSetRows rows(jet.reportset.DataSet dataSet) throws java.sql.SQLException {
		return jet.dataengine.DataSetRows.fetch(universe, dataSet, values);
	}

	// The rows of a data container: those of its data set that meet the browse filter saved with it, sorted by its
	// SortBy fields (a table's).
	public jet.dataengine.DataSetRows rows(jet.ireport.IDataContainer dc) throws java.sql.SQLException {
		jet.dataengine.DataSetRows rows = rows(dc.getBindedDataSet());
		jet.dataengine.api.expression.IExpression filter = (jet.dataengine.api.expression.IExpression) jet.reportLogic.objectLogic.ObjectLogicFactory
				.getDataContainerLogic().getBrowserIExpression(dc, 4098);
		rows.getRows().removeIf(r -> !jet.dataengine.api.expression.RowConditions.test(filter, n -> r[rows.column(n)]));
		if (dc instanceof jet.report.table.JetRptNewTable)
			jet.rptservice.structurengine.engine.SRptSetEngine.sort((jet.report.table.JetRptNewTable) dc, rows, new java.util.ArrayList<String>());
		return rows;
	}

	public boolean afterInitParameter(String[] strings, Vector[] vectors, JREngine jREngine) {
		return false;
	}

	public boolean beforeRun(String[] strings, Vector[] vectors, JREngine jREngine) {
		return false;
	}

	public void clearMem() {
	}

	public void clearMem(String string) {
	}

	public AccessController getAccessController(JUnifiedBusinessView jUnifiedBusinessView) {
		return new AccessController();
	}

	public Enumeration getAllDataSetName() {
		return null;
	}

	public ParamDesc[] getAllParameters(ParamDesc[] paramDescs) {
		return null;
	}

	public Vector getAllReportViewEngines() {
		return null;
	}

	public BurstingRSDProvidor getBurstingRSDProvidor() {
		return null;
	}

	public <R> R getCataLogAttributes() {
		return null;
	}

	public Object getCatalogKey() {
		return catalogKey;
	}

	public Object getClientName() {
		return null;
	}

	public Object getDataService() {
		return dataService;
	}

	public JReportEngine getDetailReportViewEngine() {
		return null;
	}

	public Object getEncoding() {
		return null;
	}

	public EngineEnv getEngineEnv() {
		return new EngineEnv() {
		};
	}

	public Object getFromEncoding() {
		return null;
	}

	public Object getInfoCenterProvider() {
		return null;
	}

	public ParamDesc[] getInteractParameters() {
		return null;
	}

	public Object getLimitedRecNum() {
		return null;
	}

	public LinkInfo getLinkInfo() {
		return null;
	}

	public Locale getLocale() {
		return locale;
	}

	public JRptSetEngine getMainRptSetEngine() {
		return null;
	}

	public MasterDetailInfo getMasterDetailInfo() {
		return null;
	}

	public NLSApplyParam getNLSParam() {
		return null;
	}

	public Vector getParameters() {
		return null;
	}

	public String[] getParametersInRpt(String string) {
		return null;
	}

	public Hashtable getParamsBuffer() {
		return params;
	}

	public JReportEngine getParentEngine() {
		return null;
	}

	public Object getPriority() {
		return null;
	}

	public RSDInfoForRptSet getRSDInfoForRptSet() {
		return null;
	}

	public int getRSDKey() {
		return 0;
	}

	public JetRptReport getReport(String string) {
		return reportSet.getReport(string);
	}

	public JRSReportEngine getReportEngine(String string) {
		return (JRSReportEngine) reports.get(string);
	}

	public String[] getReportNames() {
		return (String[]) reports.keySet().toArray(new String[0]);
	}

	public JetRptReportSet getReportSet() {
		return reportSet;
	}

	public ReportSetCenter getReportSetCenter() {
		return center;
	}

	public JReportEngine getReportViewEngine(String string, String string2) {
		return getReportEngine(string);
	}

	public PrincipalAttributes getRptSetAttributes() {
		return null;
	}

	public RuntimeInfoAgent getRuntimeInfo(String string, String string2) {
		return null;
	}

	public Object getSecurityContext() {
		return null;
	}

	public Object getSecurityData() {
		return null;
	}

	public Object getServerInfo() {
		return null;
	}

	public Object getSortMemorySize() {
		return null;
	}

	public Object getTimeZone() {
		return null;
	}

	public Object getToEncoding() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public JetUUniverse getUniverse() {
		return universe;
	}

	public Object getUserName() {
		return null;
	}

	public Map getValidParamValues() {
		return null;
	}

	public ViewEngine getViewEngine(String string, Object object) {
		return null;
	}

	public void initParamRuntimeEnv(ParamDesc paramDesc) {
	}

	public void initRunEngineAbsolute(String[] strings, Vector[] vectors) {
	}

	public Object isAllowFFP() {
		return null;
	}

	public boolean isBurstingRsd() {
		return false;
	}

	public boolean isDHTML() {
		return true;
	}

	public boolean isDhtmlPipeline() {
		return false;
	}

	public boolean isOnDemandReport() {
		return false;
	}

	public boolean isRsd() {
		return false;
	}

	public boolean isRunning() {
		return false;
	}

	public Object isSingleThread() {
		return null;
	}

	public void preinitEngineAbsolute(String[] strings, Vector[] vectors) {
	}

	public void prepareParamBuff(Hashtable hashtable) {
	}

	public void prepareReportEngines(String[] strings, Vector[] vectors) {
	}

	public void processEngineForClosedRpt(String string) {
	}

	public void resetParamsBaseline() {
	}

	public void runReport(Object object, Object object2) {
	}

	public void setParamValues(Map map) {
	}

	public void setRuntimeInfo(String string, String string2, RuntimeInfoAgent runtimeInfoAgent) {
	}

	public void setSortMemorySize(int i) {
	}
}
