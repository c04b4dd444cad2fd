/*
 * Prepares and serves the data queries for one view of a report. The constructor copies the browse
 * filters and sort containers from the direct info into a new SReportViewCenter. prepareStart then
 * re-parses the template and rebuilds the run info. For each data container it works out column
 * names, deny lists, data mappings, Java formula containers and whether a query is needed, and
 * then creates or rebuilds the SDataAccessor. Later requests (data fragments, value lists,
 * filter-control value lists, incremental runs, query closing) go to that accessor, the data
 * service, or a DataChannelManager created on first use. Methods that dereference dataAccessor
 * directly need prepareStart to have run first, and clearMem closes all queries and drops every
 * reference.
 */
package jet.rptservice.structurengine.engine;

import chart.ChartDefinition;

import com.mirevo.util.JRLog;

import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.variable.IFormula;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IReference;
import jet.dataengine.api.query.IncrementalInfo;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JDenyListProvider;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.formula.ExecutableJavaFormula;
import jet.formula.FormulaQueue;
import jet.formula.IGlobalVariableScope;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.ireport.osf.OSFField;
import jet.ireport.osf.OnScreenFilter;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.report.vct.JetRptVCTObject;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.IOnScreenFilterValue;
import jet.reportLogic.objectInfo.OnScreenFilterValue;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.RptRuntimeDataSourceInfo;
import jet.rptengine.RuntimeDataSourceInfo;
import jet.rptengine.util.DataChannelManager;
import jet.rptengine.util.EngineTools;
import jet.rptengine.util.FormulaTools;
import jet.rptengine.util.OSFWithDcManager;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.api.IFilterControlInfoProvider;
import jet.rptservice.api.ILinkInfoProvider;
import jet.rptservice.api.ISecurityProvider;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl;
import jet.rptservice.impl.DataContainerDataInfoImpl;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.rptservice.pub.DataContainerDirectInfo;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.DataContainerParseRunInfo;
import jet.rptservice.pub.DataContainerRunInfo;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.pub.ReportRunInfo;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.rptservice.util.DataContainerRunInfoCollectTool;
import jet.rptservice.util.InfoTools;
import jet.rptservice.util.MappingNameCollection;
import jet.rptservice.util.MemoryCacheConditionCtrlExpander;
import jet.rptservice.util.ReportTemplateFullParseTool;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.DataElementInfo;
import jet.util.HashVector;
import jet.util.ScheduleTools;

/**
 * Holds one report view's template objects, parse results and runtime data objects, plus the
 * lazily created channel and on-screen-filter managers declared near the end of the class.
 */
public class SReportViewEngine{ 
	
	private JetUUniverse universe;
    private ReportDirectInfo reportDirectInfo;
    private JetRptReport report;
    private ReportFullInfo reportFullInfo;
    private JDataService dataService;
    private EngineEnv engineEnv;
    private ReportRunInfo reportRunInfo;
    /**
     * Stays null until the first prepareStart. getGroupQueryId, closeQuerysForSelf(String, int),
     * getData, getValueList and incrementalRun dereference it without a check, so they rely on
     * that call having happened.
     */
    private SDataAccessor dataAccessor = null;
    private SReportEngine reportEngine;
    private SReportViewCenter reportViewCenter;
    
    /**
     * Set by resetReportDirectInfo when a different direct info object arrives. prepareStart reads
     * it to decide whether to build a new ReportRunInfo and a new SDataAccessor, and clears it at
     * the end.
     */
    private boolean needsRefresh = false;

    /**
     * Equality here is by object identity, so passing the same instance again does nothing and
     * does not mark a refresh. The queries themselves are rebuilt only on the next prepareStart;
     * only the on-screen-filter manager is replaced right away.
     */
    public void resetReportDirectInfo(ReportDirectInfo reportDirectInfoNew){
    	if (this.reportDirectInfo == reportDirectInfoNew)
    		return;
    	
    	this.reportDirectInfo = reportDirectInfoNew;
    	this.needsRefresh = true;
    	
    	// The manager is rebuilt only if one already exists. Otherwise it is created later, from
    	// the full info's table, by registForFCValueList or getShouldClearFCs.
    	if (this.osfWithDcManager != null) {
        	Hashtable htDcToOSFs = EngineTools.getHtDcToOnScreenFilters(reportDirectInfoNew.getAllOnScreenFilter(), universe, report);
        	OSFWithDcManager dm = new OSFWithDcManager(universe, report, htDcToOSFs);
    		// Channels are closed against the new manager before the field is replaced, so
    		// channels still needed by the new filter mapping survive.
    		if (this.dataChannelManager != null)
    			this.dataChannelManager.closeAllUnusedDataChannels(dm);
    		this.osfWithDcManager = dm;
    	}
    }
    
    /**
     * reportEngine must be non-null because the view center is built from its report center and
     * the report's current view name. Browse filters and sort containers are keyed by data
     * container instance name and copied one entry at a time; a null or empty table is skipped.
     */
    public SReportViewEngine(JetRptReport report, JetUUniverse universe, ReportDirectInfo reportDirectInfo,
    		ReportFullInfo reportFullInfo, JDataService dataService, EngineEnv engineEnv, SReportEngine reportEngine){
    	
    	this.report = report;
    	this.universe = universe;
    	this.reportDirectInfo = reportDirectInfo;
    	this.reportFullInfo = reportFullInfo;
    	this.dataService = dataService;
    	this.engineEnv = engineEnv;
    	this.reportEngine = reportEngine;
    	this.reportViewCenter = new SReportViewCenter(report.getCurViewName(), this.reportEngine.getReportCenter(), report);
    	
    	Hashtable hash = reportDirectInfo.getBrowseFilter();
		if(hash != null && !hash.isEmpty()){
			for(Iterator it=hash.keySet().iterator();it.hasNext();){
				String dcInstName=(String)it.next();
				IBooleanExpression bown = (IBooleanExpression)hash.get(dcInstName);
				this.reportViewCenter.setBrowseFilter(dcInstName, bown);
			}
		}		           
        hash = reportDirectInfo.getBrowsSortContainer();
        if(hash != null && !hash.isEmpty()){
			for(Iterator it=hash.keySet().iterator();it.hasNext();){
				String dcInstName=(String)it.next();
				JetRptSortContainer sub_hash = (JetRptSortContainer)hash.get(dcInstName);
				this.reportViewCenter.setBrowsSortContainer(dcInstName,sub_hash);
			}
		}
        // The engine-backed expander is wrapped in a memory-caching expander and stored only in
        // the view center. getConditionCtrlExpander reads it back from there.
        IConditionControlExpander ccExpander = new MemoryCacheConditionCtrlExpander(new SEngineConditionCtrlExpander(this));        
        this.reportViewCenter.setConditionCtrlExpander(ccExpander);
    }
	
    /**
     * Delegates straight to dataAccessor, so this needs a completed prepareStart.
     */
    public Integer getGroupQueryId(String instName) {
    	return this.dataAccessor.getGroupQueryId(instName);
    }
    
    public SReportViewCenter getReportViewCenter(){
    	return this.reportViewCenter;
    }

    public IConditionControlExpander getConditionCtrlExpander() {
    	return this.reportViewCenter.getConditionCtrlExpander();
    }

    /**
     * The template is parsed in two passes. The second pass receives the engine environment's
     * parameter buffer, or an empty table when that buffer is null, and the result replaces
     * reportFullInfo on every call.
     */
    public void prepareStart(boolean keepFilterValues) throws JRScheduleException, JRStopEngineException{
    	
    	ReportTemplateFullParseTool refpt = new ReportTemplateFullParseTool(universe, report,
    			reportDirectInfo, new Hashtable(), this.getRptSetEngine().getQueryParameterProvider());
    	refpt.fullParseOne();
    	refpt.fullParseTwo((this.engineEnv.getParamBuf() == null) ? new Hashtable()
    			: (Hashtable) this.engineEnv.getParamBuf());
    	
    	this.reportFullInfo = refpt.getreportFullInfo();

    	// The run info is kept across calls unless it is missing or a refresh is pending. As a
    	// result, container run infos from an earlier call are reused by the loop below.
    	if (this.reportRunInfo == null || this.needsRefresh)		this.reportRunInfo = new ReportRunInfo(this.reportDirectInfo, this.reportFullInfo);
    	
    	Hashtable htDs2Dsi = reportRunInfo.getRuntimeDataSourceInfo();
    	// The old runtime data source and variable scope tables are emptied and then replaced by
    	// fresh tables on every call. This forces prepareContainer to recreate the per-data-source
    	// mappings and global variable scopes for this run.
    	if (htDs2Dsi != null)
    		htDs2Dsi.clear();
    	reportRunInfo.setRuntimeDataSourceInfo(new Hashtable());
    	Hashtable htDs2VarScope = this.reportRunInfo.getHtDs2VarScope();
    	if (htDs2VarScope != null)
    		htDs2VarScope.clear();
    	reportRunInfo.setHtDs2VarScope(new Hashtable());
    	
    	// 押入列名
    	SRptSetEngine sRptSetEngine = getSRptSetEngine();
        // Gives every on-screen filter field a runtime column name. All fields of an entry use the
        // query info of the entry's first field, and entries with no fields are skipped.
        Vector vTmp = (Vector) this.reportDirectInfo.getAllOnScreenFilter();
        for (Iterator iOnScreenFilter = vTmp.iterator(); iOnScreenFilter.hasNext();) {
        	OnScreenFilter osFilter = (OnScreenFilter) iOnScreenFilter.next();

        	for (Iterator itEntry = osFilter.getFilterEntries().iterator(); itEntry.hasNext();) {	// "foreach entry in osf"
        		OnScreenFilter.OSFEntry osfEntry = (OnScreenFilter.OSFEntry) itEntry.next();
        		
        		if (osfEntry.getFieldsCount() > 0) {
                	QueryInfo queryInfo = osfEntry.getFieldAt(0).getQueryInfo();

                	Vector vFields = osfEntry.getFieldsList();
	                for (Iterator itField = vFields.iterator(); itField.hasNext();) {
	                	OSFField fld = (OSFField) itField.next() ;
	        			String name = fld.getFieldName();    // "foreach OSF field"
	
	        			// With resource type 0 the field name is used unchanged. Any other type
	        			// resolves the name as a qualified display name through a new Scope and
	        			// takes the mapping name of the node found.
	        			if (queryInfo.getDataResoureType() == 0) {
	        				fld.setRuntimeColumnName(name);
	        				
	        			} else {
	        				Scope scope = new Scope(report, universe, queryInfo);
	        				DataElementInfo bln = (DataElementInfo) scope.getBLNodeByQualifiedDisplayName(name);
	        				fld.setRuntimeColumnName(bln.getRefMappingName());
	        			}
	                }	
        		}
        	}
        }

        // When keepFilterValues is false, each filter control's current template selections become
        // its initial value in the view center. Controls with a null or empty selection list are
        // left out of the map. When it is true, the view center's existing values are not touched.
        if (!keepFilterValues) {
	        HashMap filterCtrlSelectedValues = new HashMap();
	        for (Iterator it=reportDirectInfo.getAllFilterControl().iterator(); it.hasNext();) {
	        	JetRptFilterControl jrfc = (JetRptFilterControl) it.next();
	        	List selectedObjects = jrfc.getCurrentSelections();
	        	if ((null != selectedObjects) && (0 != selectedObjects.size()))
	        		filterCtrlSelectedValues.put(jrfc, new OnScreenFilterValue(false, selectedObjects, false));
	        }
	        if (JRLog.isTrace(5))
	        	JRLog.trace(5, name() + " Initialize FilterControls's values from template: " + filterCtrlSelectedValues);
	        this.reportViewCenter.initializeFCValue(filterCtrlSelectedValues);
        }
        
        // Each data container named in the freshly parsed full info is processed in turn. Its
        // combined direct info, full info and run info are gathered, and then prepareContainer
        // builds its queries.
        String[] names = this.reportFullInfo.getAllDataContainerName();
        DataContainerRunInfoCollectTool dcCollectTool = new DataContainerRunInfoCollectTool(universe);
        
        // Loop through Report Data Containers
        for(int i = 0; i < names.length; i++){
        	// get all directInfo, fullInfo, runInfo
        	String dcInstName = names[i];
        	IDataContainer container = (IDataContainer) report.nameToObject(dcInstName);
    		DataContainerDirectInfo direct = InfoTools.getCombinContainerDirectInfo(dcInstName, this.reportFullInfo, this.reportDirectInfo);
    		DataContainerFullInfo full = this.reportFullInfo.getContainerFullInfo(dcInstName);
    		
    		// A run info is created only if none is stored under this name, which happens on a new
    		// or refreshed ReportRunInfo.
    		DataContainerRunInfo run = this.reportRunInfo.getContainerRunInfo(dcInstName);
    		if (run == null) {
    			run = new DataContainerRunInfo(dcInstName, full, direct);
    			this.reportRunInfo.setContainerRunInfo(dcInstName, run);
    		}
    		
    		JetRptDataSet rptDataSet = (JetRptDataSet) ReportTools.getDataSet((JetRptObject) container);
    		if (rptDataSet != null) {
	    		int drType = rptDataSet.getDataResourceType();
	    		if (drType == 2) {
	    			// constructed only for its side effects
	    			new Scope(report, universe, 
							rptDataSet.getDataSourceName(),
							rptDataSet.getQueryName(),
							rptDataSet.getBlName(),
							drType);
	    		}
    		}
 
    		// The parse tool derives the UTF-8 columns, group info, field and chart summary info,
    		// and the pre-filter runtime column names. These are copied onto the run info before
    		// prepareContainer reads it.
    		DataContainerParseRunInfo dcInfo = dcCollectTool.ParseRunInfo(report, container, direct, full);
    		
    		run.setVUTF8Col(dcInfo.getVUTF8Col());
    		run.setGroupInfo(dcInfo.getGroupInfo());
    		run.setFldSummaryInfo(dcInfo.getFldSummaryInfo());
    		run.setChartSummaryInfo(dcInfo.getChartSummaryInfo());
    		run.setRuntimeColsNamesBeforeFilter_parse(dcInfo.getRuntimeColsNamesBeforeFilter_parse());

    		// if it's a crosstab, inizialize crosstab Info
			if(container instanceof JetRptCTCrossTab){
    			run.setCrosstabInfo(buildCrosstabInfo((JetRptCTCrossTab)container));
			}
			
	    	// get VctInfo
	    	if (container instanceof JetRptVCTObject) {
	    		addVctInfo((JetRptVCTObject)container, run);
	    	}
	    	
	    	// prepare DataContainer Queries
	    	prepareContainer(container, direct, full, run);
        }

    	// The view center must hold the new run info before the report center is refreshed with it
    	// below.
    	this.reportViewCenter.setReportRunInfo(reportRunInfo);
		// The accessor is built on the first call. On a pending refresh it is rebuilt over a clone
		// of the old accessor's data manager, and any channel manager is pointed at the new
		// accessor so it fetches query ids from it. Otherwise the existing accessor is kept as it
		// is.
		if (this.dataAccessor == null)	{
			this.dataAccessor = new SDataAccessor(report, 
												  universe, 
												  this.reportDirectInfo, 
												  this.reportFullInfo, 
												  this.reportRunInfo, 
												  this.dataService, 
												  this.engineEnv, 
												  sRptSetEngine.getQueryFactory(), 
												  sRptSetEngine.getCatalogKey());
			
			this.dataAccessor.setRptSetName(this.getRptSetInstName());
		} else if (this.needsRefresh) { 
			this.dataAccessor = new SDataAccessor(report, 
												  universe, 
												  this.reportDirectInfo, 
												  this.reportFullInfo, 
												  this.reportRunInfo, 
												  this.dataService, 
												  this.engineEnv, 
												  sRptSetEngine.getQueryFactory(), 
												  sRptSetEngine.getCatalogKey(), 
												  this.dataAccessor.getSDataManager().clone());
			this.dataAccessor.setRptSetName(this.getRptSetInstName());
			
			// update queryIds in data channel manager
			if (this.dataChannelManager != null) this.dataChannelManager.updateQueryIDFetcher(this.dataAccessor);
		}
		// The flag is cleared only after the run info, accessor and report center have all been
		// updated, so an exception above leaves the refresh pending for the next call.
		this.reportEngine.getReportCenter().refresh(this.reportViewCenter);		
		if (this.needsRefresh) this.needsRefresh = false;    
    }

    /**
     * Level constants. closeQuerysForSelf(String, int) passes its level unchanged to the data
     * accessor together with the view center.
     */
    public static final int CLOSE_QUERY_LEVEL_COMPONENT = 1;
    public static final int CLOSE_QUERY_LEVEL_GROUP = 2;
    public static final int CLOSE_QUERY_LEVEL_GOTO = 3;
    public static final int CLOSE_QUERY_LEVEL_SORT = 4;
    
	private CrosstableInfo buildCrosstabInfo(JetRptCTCrossTab ctCross) {
		return CrosstableInfo.getCrosstableInfo(ctCross);
	}

	// Add vct info into container run info.
	private void addVctInfo(JetRptVCTObject vctObject, DataContainerRunInfo run) {
		// The Scope is built with resource type 2 from the run info's data source, query and BL
		// names. The VCT edge info is then derived through it.
		Scope scope = new Scope(report, universe, run.getDataSourceName(), run.getQueryName(), run.getBLName(), 2);
		run.setVCTInfo(EngineTools.createVCTEdgeInfo(vctObject, scope));
	}
    
    /**
     * Takes the sub links registered for this container in the view center's link info and turns
     * the column names they use into column-name info entries.
     */
    private Vector getSubLinkColNameInfos(String dcInstName, int drType) throws JRScheduleException{
		List links = getReportViewCenter().getLinkInfo().getSubLinks(dcInstName);
		return getColNameInfos(links, drType);
	}
    
	/**
	 * Both extra arguments passed to the builder are null here, unlike the browse filter path,
	 * which passes a tag.
	 */
	private Vector getColNameInfos(List links, int drType) throws JRScheduleException{
		// get all the column names in sub links
		Hashtable colNames = EngineTools.getSubColNameInSubLinks(links, drType);
		return EngineTools.buildColNameDataResourceTypeInfo(colNames, null, null);
	}

 	/**
 	 * Provide expression for previous Report in Drilling context
 	 * @param dcInstName
 	 * @return	the link expression of the instance DataContainer, or null
 	 */
    public IExpression getLinkExpressionForLcLinkReport(String dcInstName) {
    	// Returns null when there is no external environment, or when that environment has no link
    	// info provider for this report's name.
    	IExpression linkExpression = null;
    	ExternalEnv externalEnv = this.getRptSetEngine().getExternalEnv();
	    ILinkInfoProvider linkInfoProvider = null;
    	
    	if(externalEnv != null)
    	{
    		linkInfoProvider = externalEnv.getLinkInfoProvider(reportViewCenter.getRptName());
    	}

		if(linkInfoProvider != null)
			linkExpression = linkInfoProvider.getLinkExpression(dcInstName);    	

	    return linkExpression;
	}   
    
  //解析runParams，生成查询
	private void prepareContainer(IDataContainer dataContainer, 
								  DataContainerDirectInfo directInfo, 
								  DataContainerFullInfo fullInfo,
								  DataContainerRunInfo runInfo) throws JRScheduleException, JRStopEngineException{
		// 第一部分，整理数据容器编号，组名，查询名，查询类型
		String dataSourceName = directInfo.getDataSourceName();
		// queryName starts as the direct info's value and is replaced by the raw query data set's
		// query name when a data set exists. The replaced value is what getIncrementInfo receives
		// below. The stages that follow fill in the container's run info: deny list, data
		// mappings, Java formulas, the need-query flag, extra column names and finally the
		// resolved mapping names.
		String queryName = directInfo.getQueryName();
		String blName = directInfo.getBLName();
		int drType = directInfo.getScopeType();   

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, name() + " prepareStart(...) begin for " + EngineTools.printContainerInfor(dataContainer) + 
					   " , deal all of dcInstName is:  " + directInfo.getProcessDCInstName() +
					   ", dataSourceName = " + dataSourceName + 
					   ", uQueryName = " + queryName + 
					   ", blName = " + blName + 
					   ", scopeType = " + drType + 
					   ", dataSetType = " + directInfo.getDataSetType());
		}
		                                         
		// 去掉以前的 ruintimeQueries 相关累述
		runInfo.setJavaFormula(null);
		// Clearing both fields first matters because a reused run info would otherwise keep the
		// previous run's formula container and deny list. With the formula reset to null, the Java
		// formula stage always rebuilds it whenever a data set exists.
		runInfo.setDenyList(null);
		
		// With no raw query data set, the deny list, mappings, Java formula and sub-link stages
		// are skipped, and needQuery stays false.
		DataSet queryDataSet = ScheduleTools.getRawQueryDataSet(dataContainer);
		if(queryDataSet != null)
			queryName = EngineTools.getQueryName(universe, queryDataSet.getQueryInfo());
		
		ExternalEnv externalEnv = this.getRptSetEngine().getExternalEnv();
	    
		// The deny list is computed only when there is an external environment, a data set and a
		// deny-list provider. It uses the catalog key, the data set's query info and the engine's
		// security provider, and is later copied onto the Java formula container.
		if(externalEnv != null && queryDataSet != null)
		{
			JDenyListProvider denyListProvider = externalEnv.getAccessDenyListProvider();
	
			if(denyListProvider != null)
			{
				ISecurityProvider securityProvider = engineEnv.getSecurityProvider();
				HashSet denyList = EngineTools.getDenyList(denyListProvider, getRptSetEngine().getCatalogKey(), queryDataSet.getQueryInfo(), securityProvider);
				
				runInfo.setDenyList(denyList);
	
				if (JRLog.isTrace(5)) {
		    		JRLog.trace(5, name() + ", get deny list for " + EngineTools.printContainerInfor(dataContainer) + ": " + "catalogKey = " + getRptSetEngine().getCatalogKey() + " ; dataSourceName = " + dataSourceName + "; queryName = " + queryName + "; blName = " + blName + "; dataSetType = " + directInfo.getDataSetType() + "; dataResourceType = " + drType + "*********** : " + denyList);
				}
			}
		}


		// Both tables were freshly created in prepareStart and are keyed by data source name. The
		// first container on a data source creates the variable scope and runtime info, and later
		// containers on the same data source reuse them.
		Hashtable htVSCpes = reportRunInfo.getHtDs2VarScope();
		Hashtable htRtDsi = reportRunInfo.getRuntimeDataSourceInfo();
				
		// 第二部分，得到当前数据容器的数据字段过滤的mappings
		RuntimeDataSourceInfo runtimeDataSourceInfo = null;
		if(queryDataSet != null && dataSourceName != null) {
			// 得到数据源
			if( !htVSCpes.containsKey(dataSourceName)){
				htVSCpes.put(dataSourceName, new IGlobalVariableScopeImpl());
			}
			
			runtimeDataSourceInfo = (RuntimeDataSourceInfo)htRtDsi.get(dataSourceName);
			if(runtimeDataSourceInfo == null){
				runtimeDataSourceInfo = new RuntimeDataSourceInfo(dataSourceName);
				htRtDsi.put(dataSourceName, runtimeDataSourceInfo);
			}
			
			// 得到当前数据源下的 QueryInfo
			QueryInfo qi = queryDataSet.getQueryInfo();
			// Mappings are fetched once per query info within a data source. A null result is
			// replaced by a two-slot array of nulls, so the query info still counts as handled.
			// Slot 0 later becomes the field mapping and slot 1 the parameter mapping.
			if(!runtimeDataSourceInfo.hasRuntimeQueryCollectionInfo(qi)){
				long start = System.currentTimeMillis();
				HashMap[] mappings = ScheduleTools.getDataMapping(engineEnv.getNLSParam(), universe, qi);
				if (JRLog.isTrace(5)) {
					long tt = System.currentTimeMillis() - start;
					JRLog.trace(5, name() + " getDataMapping() for dc " + fullInfo.getInstName() + ", [ELAPSED]: " + tt + " ms.");
				}
				
				if(mappings == null)
					mappings = new HashMap[2];
				runtimeDataSourceInfo.setDataMapping(qi, mappings);
			}
		}

		
		// 第三部分，创建当前数据容器的JavaFormula 
		JavaFormulaContainer javaFormulaContainer = runInfo.getJavaFormula();
		// The aggregate descriptions are filled by buildJavaFormulaContainer and stored on the run
		// info. The deny list is copied onto the new container before it is attached.
		if(queryDataSet != null && javaFormulaContainer == null){
			Hashtable aggDescs = new Hashtable();
			javaFormulaContainer = buildJavaFormulaContainer(fullInfo, queryDataSet.getQueryInfo(), aggDescs, dataContainer,	runInfo);
			runInfo.setAggDescs(aggDescs);

			javaFormulaContainer.setDenyList(runInfo.getDenyList());

			runInfo.setJavaFormula(javaFormulaContainer);
		}

		// 第四部分，判断是否需要查询
		boolean needQuery = false;
		String needQueryReason = null;

		if(queryDataSet != null) {
			if((fullInfo.getMappingFlds() != null && fullInfo.getMappingFlds().size() > 0)
					|| (fullInfo.getAddMappFlds() != null && fullInfo.getAddMappFlds().size() > 0)){
				Hashtable htDbFields = fullInfo.getParseEngine().getHtDbFields();
				if (htDbFields != null && htDbFields.size() > 0) {
					needQuery = true;
				}

				// 如果直接使用到了Formula, 并且不是 PageLevelFormula, 说明数据库查询
				if (!needQuery) {
					HashVector useFormulaCols = null;
					if(fullInfo.getParseEngine().getFormulaContainer() != null){
						useFormulaCols = fullInfo.getParseEngine().getFormulaContainer().getFormulas();
					}
					if(useFormulaCols != null){
						int formularSize = useFormulaCols.size();
						Vector pageLevelFormulaNames = null;
						FormulaQueue fQueue = fullInfo.getFormulaQueue();
						if (null != fQueue)
							pageLevelFormulaNames = fQueue.getPageLevelFormulaNames();
						// 遍历 Formula
						for (int i = 0; i < formularSize; i++) {
							JetRptFormula f = (JetRptFormula) useFormulaCols.get(useFormulaCols.elementAt(i));
							// 如果不含有, 则说明需要查询，否则说明当前Formula不属于PageLevelFormula
							if (pageLevelFormulaNames == null || !pageLevelFormulaNames.contains(f.getName())) {
								// 不为 PageLevelFormula
								needQuery = true;
								break;
							}
						}
					}
				}
			}
		} else {
			needQueryReason = "The dataSet is null. ";
		}

		// The default reason applies when a data set exists but neither condition above held.
		if (JRLog.isTrace(5) && !needQuery) {
			String reason = (null != needQueryReason) ? needQueryReason : "There is no mappingFlds in the dataContainer, or only pageLeverFormular/parameters in the component.";
			JRLog.trace(5, name() + ", ******* Need not build query for : " + EngineTools.printContainerInfor(dataContainer) + " , because : " + reason);
		}

		runInfo.setGetQuery(needQuery);

		// 第五部分，添加当前数据容器中所有的筛选条件，
		Vector additionalNames_browseFilter = collectBrowseColNameInfos(runInfo);
		// 押入 browserFilter 相关数据
		if (null != additionalNames_browseFilter && additionalNames_browseFilter.size() > 0)
			runInfo.addAdditionalColNameInfos(additionalNames_browseFilter);
		
		// 收集所有的 ColumnNames
		Vector additionalNames_filterControl = addFilterControlNames(runInfo);
		if(additionalNames_filterControl != null && additionalNames_filterControl.size() > 0)
			runInfo.addAdditionalColNameInfos(additionalNames_filterControl);

		// 取出当前数据容器中可以使用到push计算的数组
		Vector mappingNamesForCanPushAgg = runInfo.getMappingNamesForCanPushAgg();
		Vector canPushMappingnames = fullInfo.getMappingNamesForCanPushAgg();
		mappingNamesForCanPushAgg.addAll(canPushMappingnames);

		// 添加到MappingNamesForCanPushAgg中
		Vector canPushMappingnames1 = EngineTools.getDirectMappingnames(
				universe, report, 
				dataContainer, 
				runInfo.getAllDataContainerInstNames(), 
				additionalNames_filterControl, null, null);

		if (canPushMappingnames1 != null) {
			for (Iterator i=canPushMappingnames1.iterator(); i.hasNext();) {
				String mappingname = (String) i.next();
				if(!mappingNamesForCanPushAgg.contains(mappingname.toUpperCase()))
				{
					mappingNamesForCanPushAgg.addElement(mappingname.toUpperCase());
				}	
			}
		}

		String dataContainerName = runInfo.getInstName();

		if (JRLog.isTrace(5)) {
    		JRLog.trace(5, name() + ", getColumnName in linkExpression on DataContainer [" + dataContainerName + "] for Lc link report begin...");
		}		
		// collectExpressionColNameInfos returns an empty vector for a null expression, so these
		// additions need no null check.
		IExpression localColumnLinkExpression = getLinkExpressionForLcLinkReport(dataContainerName);		
		Vector cols_linkexpression = collectExpressionColNameInfos(runInfo, localColumnLinkExpression);
		runInfo.addAdditionalColNameInfos(cols_linkexpression);
		if (JRLog.isTrace(5)) {
    		JRLog.trace(5, name() + ", getColumnName in linkExpression on DataContainer [" + dataContainerName + "] for Lc link report end.");
    	}
		
		
		// 先判断是否配置了增量缓存
		IncrementalInfo incrementInfo = getIncrementInfo(dataSourceName, queryName, blName);
		if(incrementInfo != null){
			if (JRLog.isTrace(5)) {
	    		JRLog.trace(5, name() + ", getColumnName on DataContainer [" + dataContainerName + "] which used in incrementalInfo's condition. begin  .....");
	    	}
			
			// 已经配置了
			IExpression expression = incrementInfo.getIncrementalCondition();
			Vector cols_increment = collectExpressionColNameInfos(runInfo, expression);
			runInfo.addAdditionalColNameInfos(cols_increment);
			
			if (JRLog.isTrace(5)) {
	    		JRLog.trace(5, name() + ", getColumnName on DataContainer [" + dataContainerName + "] which used in incrementalInfo's condition end.");
	    	}
		}
		
		
		
		// 添加 RuntimeOnScreenFilter
		if (JRLog.isTrace(5)) {
    		JRLog.trace(5, name() + ", getColumnName in RuntimeOnScreenFilter on DataContainer [" + dataContainerName + "] for RuntimeOnScreenFilter begin...");
    	}
		IBooleanExpression runtimeOnScreenFilter = getRuntimeOnScreenFilter(dataContainerName);
		Vector rtOnScrFilterColNames = collectExpressionColNameInfos(runInfo, runtimeOnScreenFilter);
		runInfo.addAdditionalColNameInfos(rtOnScrFilterColNames);
		if (JRLog.isTrace(5)) {
    		JRLog.trace(5, name() + ", getColumnName in RuntimeOnScreenFilter on DataContainer [" + dataContainerName + "] for RuntimeOnScreenFilter end.");
    	}
		
		// 取出子连接链接使用到的 Column Names 押入到当前数据容器中
		if(queryDataSet != null) {
			// drType is replaced with the data set's resource type before the sub-link lookup.
			// Sub-link columns are gathered only when the report set engine's type is 1.
			drType = queryDataSet.getDataResourceType();
			if(this.getSRptSetEngine().getType() == 1){
				Vector reVector = getSubLinkColNameInfos(dataContainerName, drType);
				runInfo.addAdditionalColNameInfos(reVector);
			}					
		}

		// 取出 RLS 的关联
		List securityNames = null;
		// An RLS container is built for every data set and stored on the run info. A parse failure
		// is rethrown as a JRScheduleException carrying the container's instance name.
		try {
			if(queryDataSet != null) {
				JRecordSecurityContainer recordSecurityContainer = new JRecordSecurityContainer(universe, (JetRptDataSet) queryDataSet, engineEnv);
				if (null != recordSecurityContainer) 
					securityNames = recordSecurityContainer.getParamNamesInRLS();
				
				runInfo.setRLSContainer(recordSecurityContainer);
			}
		} catch (ParseException e) {
			throw new JRScheduleException(225008, new String[] {dataContainer.getInstName()}, e);
		}
		
		// RLS(recourd level secutiry) 中的散户，主要是取出在Qualifier中可能存在的散户, 或者在参数列表中用户动态提交的参数
		if(securityNames != null && securityNames.size() > 0){
			// RLS parameter names are upper-cased and recorded as non-BL column names tagged
			// "RLS".
			Vector ress = new Vector();
			for(int i = 0; i < securityNames.size(); i++){
				String name = (String) securityNames.get(i);
				ColumnNameDataResourceTypeInfo colDR = new ColumnNameDataResourceTypeInfo(name.toUpperCase(), null, false, "RLS");
				ress.addElement(colDR);
			}
			runInfo.addAdditionalColNameInfos(ress);
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, name() + ", getMappingName in RLS on DataContainer [" + dataContainerName + "] : " + ress);
			}
		}
		
		// 处理完 RLS 的信息
		collectMappingNames(runInfo, fullInfo, dataContainer);
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, name() + " prepareStart(...) end for " + EngineTools.printContainerInfor(dataContainer));
		}
	}
	
	private void collectMappingNames(DataContainerRunInfo runInfo, DataContainerFullInfo fullInfo, IDataContainer curContainer) {
		// Resolves the additional column names into a MappingNameCollection. Every formula it
		// yields is sorted into exactly one list, and formulas present in the full info's
		// on-the-fly table are registered again under their upper-cased name. Nothing happens when
		// the additional list is null or empty.
		Vector colNameInfos_additionanl = runInfo.getAdditionalalColNameInfos();
		if(colNameInfos_additionanl != null && colNameInfos_additionanl.size() >0) {
			MappingNameCollection mappingNameCollection_additional =
			EngineTools.getAllMappingNamesCollectInfo(universe, report, curContainer, runInfo.getAllDataContainerInstNames(), 
					colNameInfos_additionanl);
			if(mappingNameCollection_additional != null){
				runInfo.setMappingNameCollection_Additional(mappingNameCollection_additional);
				
				Vector mappnames_dbFields = mappingNameCollection_additional.getDbFields();	// 数据库字段
				Hashtable mappnames_paramBuffer = mappingNameCollection_additional.getParamBuff();	//  param
				HashVector mappnames_allJetRptFormulas = mappingNameCollection_additional.getAllJetRptFormulas();	// formulas

				if(mappnames_allJetRptFormulas != null){
					Hashtable flyUFmls = fullInfo.getFlyUFmls();
					
					for (Enumeration it = mappnames_allJetRptFormulas.keys(); it.hasMoreElements();) {
						String key = (String)it.nextElement();
						JetRptFormula jetRptFormula = (JetRptFormula)mappnames_allJetRptFormulas.get(key);
						// Constant is tested before global, so a formula that is both goes only to
						// the constant list. Anything that is neither becomes a pass-1 formula.
						if (jetRptFormula.isConstant()) {
							runInfo.addConstFormula(jetRptFormula);
						} else if (jetRptFormula.isGlobal()) {
							runInfo.addGlobalFormula(jetRptFormula);
						} else {
							runInfo.addPass1Formula(jetRptFormula);
						}
						
						if (null != flyUFmls && flyUFmls.containsKey(key.toUpperCase()))
							runInfo.addFlyFormula(key.toUpperCase(), (JetUFormula) flyUFmls.get(key.toUpperCase()));
					}
				}
				if (JRLog.isTrace(5)) {
					JRLog.trace(5, name() + " Collect all mappingNames in out env: " + "dbFields = " + mappnames_dbFields + "; paramBuffer = " + mappnames_paramBuffer + "; jetRptFormulas = " + mappnames_allJetRptFormulas);
				}
			}
		}
	}
	
	public SRptSetEngine getRptSetEngine(){
		return reportEngine.getRptSetEngine();
	}
	
	/**
	 * 取出当前数据容器中所有的筛选条件并且将其中所有的字段押入到当前数据容器中
	 * @param runInfo 当前数据容器的运行信息
	 * @return
	 */
	private Vector addFilterControlNames(DataContainerRunInfo runInfo){
		// Returns null rather than an empty vector when there is no external environment, no
		// provider or no name list, which is why the caller checks for null. Each qualified name
		// becomes a BL column-name info tagged "FilterControl".
		Vector reVector = new Vector();

		ExternalEnv externalEnv = getRptSetEngine().getExternalEnv();
	    IFilterControlInfoProvider filterControlInfoProvider = null;	    
	    	    
	    if(externalEnv != null)
	    {
	    	filterControlInfoProvider = externalEnv.getFilterControlInfoProvider(reportViewCenter.getRptName());
	    }

		if(filterControlInfoProvider == null) 
			return null;
		
		String dcInstName = runInfo.getInstName();
		List l = filterControlInfoProvider.getFilterControlBLQualifyNames (dcInstName);
		if(l == null) return null;

		for (Iterator it=l.iterator(); it.hasNext();) {
			String qualifiedName = (String) it.next();
			ColumnNameDataResourceTypeInfo colNameDR = new ColumnNameDataResourceTypeInfo(qualifiedName, 
					null,
					true, 
					"FilterControl");
			reVector.addElement(colNameDR);
		}
		
		if (JRLog.isTrace(5)) {	//  for slider
			JRLog.trace(5, name() + " Collect mappingNames in env (for slider): " + reVector);
		}
		
		return reVector;
	}
	
	/**
	 * 收集当前数据容器中 browseFilter 与 browseSort 使用到的列名
	 * @param runInfo
	 * @return
	 */
	private Vector collectBrowseColNameInfos(DataContainerRunInfo runInfo){
		// Gathers column names from the view center's browse filter and browse sort for this
		// container. The result is an empty vector, never null, when neither is set.
		String dcInstName = runInfo.getInstName();
		
		// browseFilter
		IBooleanExpression localBrowseFilterExpression = reportViewCenter.getBrowseFilter(dcInstName);
		Vector rfn = new Vector();
		if(localBrowseFilterExpression != null){
			try{
				Vector dimColumnNames_browseFilter = EngineTools.getResourceListFromIExpression(localBrowseFilterExpression);
				
				Vector reVector = EngineTools.buildColNameDataResourceTypeInfo(dimColumnNames_browseFilter, null, 
							"BrowserFilter_IExpression");

				if (JRLog.isTrace(5)) {
					JRLog.trace(5, name() + " Collect mappingNames in env (for browser filter) which not save to template yet: " + reVector);
				}
				
				rfn.addAll(reVector);
			}catch(Throwable e){
				if (JRLog.isError(2)) JRLog.error(2, e);
			}
		}
		
		// sort container
		JetRptSortContainer sc = reportViewCenter.getBrowseSortContainer(dcInstName);
		if(sc != null){
			Vector vec = sc.getChildren();
			Vector vec2 = new Vector();
			for(int j = 0; j < vec.size(); j++){
				JetRptSort s = (JetRptSort) vec.elementAt(j);
				String n = s.getColumn();
				boolean isBL = s.isBLColumnName();
				// Each sort column keeps its own BL flag, unlike filter-control names, which are
				// always marked BL.
				ColumnNameDataResourceTypeInfo colNameDR = new ColumnNameDataResourceTypeInfo(n, null, isBL,
						"BrowserSortContainer");
				vec2.addElement(colNameDR);
			}
			
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, name() + " Collect mappingNames in env (for browser sort) which not save to template yet: " + vec2);
			}			
			
			rfn.addAll(vec2);
		}
		return rfn;
	}
	
	/**
	 * 取出当前编号下Expression表示比较, 或者包含当前条件（IExpression/BooleanExpression）的中的所有的字段
	 * @param runInfo
	 * @param expression
	 * @return
	 */
	private Vector collectExpressionColNameInfos(DataContainerRunInfo runInfo, IExpression expression){
		// Lists every reference, formula and parameter inside the expression as a column-name info
		// tagged "IExpression", in that order. A null expression gives an empty vector.
		String dcInstName = runInfo.getInstName();
		Vector rfnInfo = new Vector();
		if (null != expression) {
			boolean isUniverseObj = false;
			
			Vector formulas = ExpressionToolKit.getFormulaChildren(expression);
			Vector references = ExpressionToolKit.getRefChildren(expression);
			Vector params = ExpressionToolKit.getParameterChildren(expression);

			// 押入到 Vector 中
			Vector vec = new Vector();
			if (null != references)
				vec.addAll(references);
			if (null != formulas)
				vec.addAll(formulas);
			if (null != params)
				vec.addAll(params);
			int count = vec.size();
			// 遍历 Vector
			String mappingName = null;
			IReference ref = null;
			IFormula formula = null;
			IParameter param = null;
			for (int i = 0; i < count; i++) {
				Object o = vec.get(i);
				try {
					if (o instanceof IReference) {
						ref = (IReference) o;
						mappingName = ref.getName().trim();
						// The universe flag latches true at the first qualified reference and is
						// never reset. Every later entry, including all formulas and parameters,
						// is therefore marked true, while earlier references are not. For example,
						// references [A, Q] with Q qualified and formula F give A false, Q true
						// and F true.
						if (!isUniverseObj) {
							if (ref.isQualifyName()) {
								isUniverseObj = true;
							}
						}
					} else if (o instanceof IFormula) {
						formula = (IFormula) o;
						mappingName = formula.getName().trim();
					} else if (o instanceof IParameter) {
						param = (IParameter) o;
						mappingName = param.getName().trim();
					}
				} catch (ConditionException e) {
					// log it
					if (JRLog.isError(3))
						JRLog.error(3, "get mappingName information from Exception: " + o + " , on DataContainer [" + dcInstName + "] error ! "
							+ e.getMessage());
				}
				ColumnNameDataResourceTypeInfo info = new ColumnNameDataResourceTypeInfo(mappingName, null, isUniverseObj,
						 "IExpression");
				rfnInfo.addElement(info);
			}
		}
		
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, name() + " Collect mappingNames on DataContainer [" + dcInstName + "] for IExpression: " + expression + ",  which not save to template yet: " + rfnInfo);
		}		
		
		return rfnInfo;
	}
	
	/**
	 * 生成当前应用的数据容器的 JavaFormula
	 * @param aggDescs
	 * @param container
	 * @return
	 */
	JavaFormulaContainer buildJavaFormulaContainer(DataContainerFullInfo full, QueryInfo qi, Hashtable aggDescs, IDataContainer container, DataContainerRunInfo run) throws JRScheduleException {
		// Member formulas are added in a fixed order: catalog, conditional (CF), on-the-fly and BV
		// formulas when the data source has class info, then the container's user classes, then a
		// crosstab formula. Each of the first four, when instantiated, stores a two-slot array in
		// aggDescs under its type constant, holding running-total descriptors in slot 0 and
		// dynamic descriptors in slot 1.
		JavaFormulaContainer container1 = new JavaFormulaContainer();

		Hashtable javaFormulaClasses = this.reportFullInfo.getJavaFormulaClassesInfo();
		Hashtable htDsi = reportRunInfo.getRuntimeDataSourceInfo();
		Hashtable htVSCpes = reportRunInfo.getHtDs2VarScope();
		
		RptRuntimeDataSourceInfo _rrdsi = (RptRuntimeDataSourceInfo) javaFormulaClasses.get(qi.getDatasourceName());
		JavaFormula formula = null;

		if (null != _rrdsi) {
			// 取出 Catalog 上的 javaFormule
			formula = newFormulaInstance(_rrdsi.getCatJavaFormulaClass());
			if (null != aggDescs && null != formula) {
		    	Vector[] agg = new Vector[2];
		    	agg[0] = FormulaTools.getRunTotalAggDescs(formula);
		    	agg[1] = FormulaTools.getDynamicAggDescs(formula);
		    	aggDescs.put(new Integer(FormulaTools.TYPE_JAVAFORMULA_CAT), agg);
			}
			container1.addJavaFormula((ExecutableJavaFormula)formula);
			if (JRLog.isTrace(7))
				JRLog.trace(7, name() + " build catalog javaformula for dc " + container.getInstName());

			// 取出 CF 相关的 javaFormula
			JavaFormula cfFormula = newFormulaInstance(_rrdsi.getCFJavaFormulaClass());
			if (null != aggDescs && null != cfFormula) {
		    	Vector[] agg = new Vector[2];
		    	agg[0] = FormulaTools.getRunTotalAggDescs(cfFormula);
		    	agg[1] = FormulaTools.getDynamicAggDescs(cfFormula);
		    	aggDescs.put(new Integer(FormulaTools.TYPE_JAVAFORMULA_CF), agg);
			}		
			container1.addJavaFormula((ExecutableJavaFormula)cfFormula);
			if (JRLog.isTrace(7))
				JRLog.trace(7, name() + " build conditional javaformula for dc " + container.getInstName());

			// 取出 OnTheFly 的 javaFormula
			JavaFormula flyFormula = newFormulaInstance(_rrdsi.getFlyJavaFormulaClass(qi));
			if (null != aggDescs && null != flyFormula) {
		    	Vector[] agg = new Vector[2];
		    	agg[0] = FormulaTools.getRunTotalAggDescs(flyFormula);
		    	agg[1] = FormulaTools.getDynamicAggDescs(flyFormula);
		    	aggDescs.put(new Integer(FormulaTools.TYPE_JAVAFORMULA_ONFLY), agg);
			}		
			container1.addJavaFormula((ExecutableJavaFormula)flyFormula);
			if (JRLog.isTrace(7))
				JRLog.trace(7, name() + " build onTheFly javaformula for dc " + container.getInstName());

			// 取出 From方程 对应的 javaFormula
			JavaFormula bvFormula = newFormulaInstance(_rrdsi.getBVJavaFormulaClass(qi));
			if (null != aggDescs && null != bvFormula) {
		    	Vector[] agg = new Vector[2];
		    	agg[0] = FormulaTools.getRunTotalAggDescs(bvFormula);
		    	agg[1] = FormulaTools.getDynamicAggDescs(bvFormula);
		    	aggDescs.put(new Integer(FormulaTools.TYPE_JAVAFORMULA_BV), agg);
			}
			
			if (JRLog.isTrace(7))
				JRLog.trace(7, name() + " build bv javaformula for dc " + container.getInstName());
			container1.addJavaFormula((ExecutableJavaFormula)bvFormula);
		}

		// Mappings come from the runtime data source info filled by prepareContainer. When that
		// info or its mappings are missing, the container keeps no field or parameter mapping.
		RuntimeDataSourceInfo runtimeDataSourceInfo = (RuntimeDataSourceInfo) htDsi.get(qi.getDatasourceName());
		if (runtimeDataSourceInfo != null) {
			HashMap[] mappings = runtimeDataSourceInfo.getDataMapping(qi);
			if (mappings != null) {
				container1.setFieldDataMapping(mappings[0]);
				container1.setParamDataMapping(mappings[1]);
			}
		}
		
		if(run != null){
			// 构造用户java formula
			List userJavaFormulaClasses = run.getDataContainerJavaFormulaClass();
			if(userJavaFormulaClasses != null){
				Class co = null;
				for (Iterator it=userJavaFormulaClasses.iterator(); it.hasNext();) {	// "foreach user java formula"
					co = (Class) it.next();
					container1.addJavaFormula((ExecutableJavaFormula)newFormulaInstance(co));
				}
			}
		}
		

		// 额外的添加 crosstab 中存在的 formula 的 javaformula
		if(container instanceof JetRptCTCrossTab){
			container1.addJavaFormula((ExecutableJavaFormula)ReportTools.loadJavaFormulaForCrosstabFormula(universe, (JetRptCTCrossTab)container));				
		}

		// The whole container is prepared as one JavaFormula, with the query environment and the
		// program parameters.
		prepareJavaFormula(container1, qi);

		// set scope of the catalog javaformula
		setFormulaScope(formula, 0, (htVSCpes == null) ? null : (IGlobalVariableScope) htVSCpes.get(qi.getDatasourceName()));
		setFormulaScope(formula, 1, new IGlobalVariableScopeImpl());
		
		return container1;
	}
	
	private void setFormulaScope(JavaFormula formula, int scopeType, IGlobalVariableScope scope){
		if(formula != null)
			formula.setScope(scopeType, scope);
	}
	
	/**
	 * Returns null for a null class. Instantiation and access failures are logged at error level 2
	 * and also give null instead of an exception, while an exception thrown by the class's
	 * constructor is not caught here.
	 */
	private JavaFormula newFormulaInstance(Class cla) throws JRScheduleException{
		JavaFormula formula = null;
		Throwable t = null;
		try {
			if(cla != null)
				formula = (JavaFormula) cla.newInstance();
		} catch (InstantiationException e) {
			t = e;
		} catch (IllegalAccessException e) {
			t = e;
		} finally {
			if (null != t) {
				if (JRLog.isError(2))
					JRLog.error(2, t);
			}
		}
		
		return formula;
	}	
	
	/**
	 * The parameter buffer's ParamDesc entries are reduced to a name-to-value table. An empty or
	 * null buffer yields null parameters. The raw-data query environment prepares the formula
	 * before the parameters are set.
	 */
	protected void prepareJavaFormula(JavaFormula jf, QueryInfo qi){
		if(jf != null){
			Hashtable program_Parameter = getParameters();			
			Hashtable rparams = null;
			
			if (program_Parameter != null && !program_Parameter.isEmpty()) {				
				rparams = new Hashtable(program_Parameter.size());
				Object key; 
				for(Enumeration ealist = program_Parameter.keys(); ealist.hasMoreElements();){
					key= ealist.nextElement();
					rparams.put(key, ((ParamDesc)program_Parameter.get(key)).getValue());
				}
			}
			
			SEngineRawDataQueryEnv queryEnv = new SEngineRawDataQueryEnv(this, qi);

			queryEnv.prepareJavaFormula(jf);
			jf.setParameters(rparams);
		}
	}
	
    /**
     * Returns the engine environment's parameter buffer, which is expected to be a Hashtable of
     * ParamDesc values.
     */
    Hashtable getParameters() {
        return (Hashtable)engineEnv.getParamBuf();
    }
    
    /**
     * 关闭当前数据容器的查询
     * @param dcInstName
     * @throws JRScheduleException
     */
    public void closeQuerysForSelf(String dcInstName, boolean isComponent) throws JRScheduleException{
    	// Does nothing before the first prepareStart. Otherwise isComponent chooses between
    	// closing the container's component query and its group query.
    	if(this.dataAccessor != null){
    		if (isComponent)
    			this.dataAccessor.closeComponentQuery(dcInstName);
    		else
    			this.dataAccessor.closeGroupQuery(dcInstName);
    	}
    }
  
    public void closeQuerysForSelf(String dcInstName, int closeLevel) throws JRScheduleException{
    	// Unlike the boolean overload, this one does not check for a missing accessor.
    	this.dataAccessor.closeQuerysForSelf(dcInstName, closeLevel, this.reportViewCenter);
    }
    
	public void closeAllQuerys(){
		if (JRLog.isTrace(5)) {
    		JRLog.trace(5, name() + " closeAllQuerys() begin at:" + new Timestamp(System.currentTimeMillis()));
    	}		
		// Safe to call before prepareStart or twice, because a null accessor is skipped.
		if (this.dataAccessor != null) this.dataAccessor.closeAllQuerys();
	}

	/**
	 * Same result as getRptSetEngine: both read the owning report engine's set engine.
	 */
	public SRptSetEngine getSRptSetEngine(){
		return reportEngine.getRptSetEngine();
	}
	
	/**
	 * 得到一个数据缓存的所有的查询定义
	 * @param dcInstName 数据容器的编号
	 * @return
	 * @throws DSException 当数据源操作异常时返回
	 */
	List getDataContainerDataInfo(String dcInstName) throws DSException{
		// Builds one entry per component query id, paired by index with the group query id at the
		// same position when one exists. Every entry shares the same browse filter. For example,
		// component ids [7, 8] and group ids [3] give (7, 3) and (8, no group id). The method
		// returns null when there are no component ids.
		int[] ids = dataAccessor.getComponentQueryIDs(dcInstName);
		int[] gIds = dataAccessor.getGroupQueryIDs(dcInstName);
		List list = null;
		if(ids != null && ids.length > 0){
			list = new ArrayList();

			IExpression browseFilter = dataAccessor.getBrowserFilter(this.getReportViewCenter(), dcInstName);// browser filter区相关
			for(int i = 0; i < ids.length; i++){
				DataContainerDataInfoImpl info = new DataContainerDataInfoImpl();
				info.setComponentQueryId(ids[i]);
				if(gIds != null && i < gIds.length)
					info.setDataQueryId(gIds[i]);
				
				info.setBrowseFilter(browseFilter);
				
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * 得到一个 Data Container 下的 RawDataFragment
	 * @param dcInstName
	 * @return
	 * @throws JRScheduleException 
	 */
	public DataFragment getData(String dcInstName, AdapterInfo adapterInfo) throws JRScheduleException, JRStopEngineException{
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, name() + " getData(...) for " + dcInstName + ", adapterInfo = " + adapterInfo);
    	}
    	         
        IDataContainer dc = (IDataContainer) report.nameToObject(dcInstName);
        // The template object is swapped for the matching node from the full info. When no node
        // matches, the error below is thrown instead of handing null to the accessor.
        dc = InfoTools.getfitDataContainerNodeFromRptFullInfo((JetObject)dc, this.reportFullInfo);
		if(dc == null) throw new JRScheduleException(225004, new String[]{dcInstName}, null);	// 拿不到数据容器
        
        return dataAccessor.getData(dc, adapterInfo, this);    	
	}

	public IDataResultInfo getDataResultInfo(String dcInstName) throws JRScheduleException, JRStopEngineException {
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, name() + " getDataResultInfo(...) for " + dcInstName);
    	}
    	         
        IDataContainer dc = (IDataContainer) report.nameToObject(dcInstName);
        // Resolves the container the same way as getData before asking the accessor for its result
        // info.
        dc = InfoTools.getfitDataContainerNodeFromRptFullInfo((JetObject)dc, this.reportFullInfo);
		if(dc == null) throw new JRScheduleException(225004, new String[]{dcInstName}, null);	// 拿不到数据容器
		
       return dataAccessor.getDataResultInfo(dc, this);    	
	}
	
	/**
	 * Raw queries are shared at the report set level and looked up by the given key string.
	 */
	protected JRawDataQuery getShareRawQuery(String qi) throws JRScheduleException{
		return getSRptSetEngine().getRawDataQuery(qi);
	}
	
	protected Integer runShareRawQuery(String qi) throws DSException, JRScheduleException, JRStopEngineException {
		return getSRptSetEngine().getRawDataQueryId(qi);
	}

	public String getRptSetInstName(){
    	// Falls back to an empty string when there is no set engine or no report set.
    	String instName = "";
    	SRptSetEngine rptSetEngine = getSRptSetEngine();
    	if(rptSetEngine != null){
    		JetRptReportSet rSet = rptSetEngine.getReportSet();
    		if(rSet != null){
    			instName = rSet.getInstName();
    		}
    	}	
		return instName;
	}	
	
	String getRptEngineInfo() {
    	return getRptInfo() + this;
    } 

    /**
     * Produces "(setName /reportDisplayName)", with "null" for the report part once clearMem has
     * dropped the report.
     */
    String getRptInfo() {
    	String rsetName = this.getRptSetInstName();
    	String rName = (this.report == null) ? null : report.getDisplayName();
    	return "(" + rsetName + " /" + rName + ")";
    }
	
	/**
	 * @return	命名规范化字符串
	 */
    public String name(){
    	// Prefix used by every log line in this class. It includes the set and report names and
    	// this object's own string form.
    	return "[SReportViewEngine " + getRptEngineInfo() + "]: ";
    }

    void clearMem(){
		// Queries are closed first, while the accessor still exists. After this method almost
		// every other method fails on the nulled fields, so the object is not reused.
		closeAllQuerys();
		this.universe = null;
    	this.reportDirectInfo = null;
    	this.report = null;
    	this.reportFullInfo = null;
    	this.dataService = null;
    	this.engineEnv = null;
    	this.reportRunInfo = null;
    	this.dataAccessor = null;
    	this.reportEngine = null;
    	if(this.reportViewCenter != null) {
    		this.reportViewCenter.clearMem();
    		this.reportViewCenter = null;
    	}
        // The channel manager is not nulled after closing, so a later call would use the closed
        // manager.
        if (dataChannelManager != null)		dataChannelManager.closeAllDataChannels();
    }
    
    public DataFragment getValueList(String dcInstName,int filterIndex, AdapterInfo adapterInfo) throws JRScheduleException, JRStopEngineException{
    	// Argument order differs from the accessor's method, where the filter index comes last.
    	return this.dataAccessor.getValueList(dcInstName, adapterInfo, filterIndex);
    }

	public JavaFormula getFlyJavaFormula(QueryInfo qi) {
		// Looks up the data source's class info and instantiates its on-the-fly formula class for
		// the given query info. Any failure is logged and gives null.
		JavaFormula formula = null;
		try {
			RptRuntimeDataSourceInfo _rrdsi = (RptRuntimeDataSourceInfo)getFormulaClassesInfo().get(qi.getDatasourceName());
			if(_rrdsi != null) {
				formula = newFormulaInstance(_rrdsi.getFlyJavaFormulaClass(qi));
			}
		} catch (Throwable t) {
			if (JRLog.isError(2))
				JRLog.error(2, t);
		}
		
		return formula;	
	}    
	
	/**
	 * 
	 * @param ds
	 * @return	List of JavaFormula objects for ds on flyFormula, if ds's queryinfo is some thing wrong it will return an empty list. 
	 */
	public List getFlyJavaFormulas(DataSet ds) {

		// Always returns a list, empty for a null data set. The on-the-fly formula is included
		// only when a Scope over the data set finds a business view. User-defined formula classes
		// are then instantiated from every container run info in the report, not just the data
		// set's own container.
		ArrayList formulaList = new ArrayList();
		if (ds == null) return formulaList;
		
		// 先取得ds的flyFormula对应的java formula
		Scope scope = new Scope(universe, null, ds);
		QueryInfo qi = scope.getBusinessView() == null ? null : ds.getQueryInfo();
		if (qi != null) {
			JavaFormula formula = getFlyJavaFormula(qi);
			if(formula != null) {
				formulaList.add(formula);
			}
		}

		// 取得ds所在dc的userdefined formula
		String[] names = reportFullInfo.getAllDataContainerName();
		for (int i = 0; i < names.length; i++) {
			DataContainerRunInfo runInfo = (DataContainerRunInfo)reportRunInfo.getContainerRunInfo(names[i]);
			if (null == runInfo) continue;
			
			List javaFormulaClasses = runInfo.getDataContainerJavaFormulaClass();
			if (null == javaFormulaClasses) continue;
			
			Class cla;
			for (Iterator it=javaFormulaClasses.iterator();it.hasNext();) {	// "foreach java formula class"
				cla = (Class)it.next();
				
				JavaFormula formula = null;
				try {
					formula = newFormulaInstance(cla);
					formulaList.add(formula);
    			} catch (Throwable t) {
    				if (JRLog.isError(2))
						JRLog.error(2, t);
    			}
			}
		}
		
		return formulaList;
	}
	   
	public JavaFormula getCFJavaFormula(String dasourceName) {
		// Instantiates the conditional-formula class registered for the named data source. Missing
		// info or any failure gives null, and failures are also logged.
		JavaFormula formula = null;
		try {
			RptRuntimeDataSourceInfo _rrdsi = (RptRuntimeDataSourceInfo)getFormulaClassesInfo().get(dasourceName);
			if(_rrdsi != null) {
				formula = newFormulaInstance(_rrdsi.getCFJavaFormulaClass());
			}
		} catch (Throwable t) {
			if (JRLog.isError(2))
				JRLog.error(2, t);
		}
		
		return formula;	
   }   
	
	private Hashtable getFormulaClassesInfo() {
        return reportFullInfo.getJavaFormulaClassesInfo();
	}
	   
	// -- Distilled View components remote API 
    private DataChannelManager dataChannelManager = null;
    /**
     * Maps data containers to on-screen filters. It is built from the full info's table when
     * created lazily, and from the direct info's filters when resetReportDirectInfo replaces it.
     */
    private OSFWithDcManager osfWithDcManager = null;

    public int registForFCValueList(OnScreenFilter osf, String fieldName, boolean bIncludeNull, int startIndex) throws JRScheduleException, DSException {
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, new StringBuilder().append(name()).append(" registForFCValueList(...) : OnScreenFilter = ").append(osf).append(", column = ").append(fieldName).append(", ").append(", bIncludeNull = ").append(bIncludeNull).append(", resultDataType = ").append(startIndex).toString());
    	}
    	
    	// Starts at -1, the value the get and unregister methods treat as no registered query.
    	int _ret = -1;
    	
        // Both managers are created on first use so the tool always receives non-null managers.
        // The deny-list provider is optional and passed as null when there is no external
        // environment.
        if (this.dataChannelManager == null)	this.dataChannelManager = new DataChannelManager(this.dataService, this.dataAccessor);
        if (this.osfWithDcManager == null) {
        	this.osfWithDcManager = new OSFWithDcManager(universe, report, this.reportFullInfo.getHtDcToOnScreenFilters());
        }

        
        ExternalEnv externalEnv = getRptSetEngine().getExternalEnv();
        JDenyListProvider denyListProvider = null;
        
        if(externalEnv != null)
        {
        	denyListProvider = externalEnv.getAccessDenyListProvider();
        }
        
        
    	_ret = OnScreenFilterTool.registForFCValueList(universe, report, this.getReportViewCenter(), 
    			this.dataChannelManager, this.osfWithDcManager, 
    			osf, fieldName, bIncludeNull, startIndex, denyListProvider, getRptSetEngine().getCatalogKey(), engineEnv.getSecurityProvider());
    	
    	return _ret;
    }
    
    /**
     * Get the value list of a registered filter control query
     * @param fcQueryId - id returned by registForFCValueList
     * @param info - paging parameters for FC
     */
    public DataFragment getFCValueList(int fcQueryId, AdapterInfo info) throws JRScheduleException, DSException {
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, name() + " getFCValueList(...) : fcQueryId = " + fcQueryId + ", AdapterInfo = " + info);
    	}
    	
    	DataFragment _ret = null;
    	// An id of -1 returns null without creating or touching any channel.
    	if (fcQueryId != -1) {
    		if (this.dataChannelManager == null)	this.dataChannelManager = new DataChannelManager(this.dataService, this.dataAccessor);
    		_ret = this.dataChannelManager.getFCValueList(fcQueryId, info);
    	}
    	
    	return _ret;
    }
    
    public void unregistForFCValueList(int fcQueryId) throws JRScheduleException, DSException {
    	if (JRLog.isTrace(6)) {
    		JRLog.trace(6, name() + " unregistForFCValueList(...) : fcQueryId = " + fcQueryId);
    	}
    	
    	// An id of -1 is ignored. Any other id is unregistered through the channel manager, which
    	// is created first if needed.
    	if (fcQueryId != -1) {
    		if (this.dataChannelManager == null)	this.dataChannelManager = new DataChannelManager(this.dataService, this.dataAccessor);
    		this.dataChannelManager.unregistFCQry(fcQueryId);
    	}
    }
    
    // return list of Filter Controls ids
    public List getShouldClearFCs(OnScreenFilter osf, IOnScreenFilterValue ostVal) throws ConditionException, DSException, JRScheduleException {
    	// Sets up the managers and deny-list provider the same way as registForFCValueList, then
    	// lets the tool decide which filter controls must be cleared for the new on-screen filter
    	// value.
    	if (this.dataChannelManager == null)	this.dataChannelManager = new DataChannelManager(this.dataService, this.dataAccessor);
        if (this.osfWithDcManager == null)	this.osfWithDcManager = new OSFWithDcManager(universe, report, this.reportFullInfo.getHtDcToOnScreenFilters());
        
        ExternalEnv externalEnv = getRptSetEngine().getExternalEnv();
        JDenyListProvider denyListProvider = null;
        
        if(externalEnv != null)
        {
        	denyListProvider = externalEnv.getAccessDenyListProvider();
        }
        return OnScreenFilterTool.getShouldClearFCs(universe, report, this.getReportViewCenter(), 
        		this.dataChannelManager, this.osfWithDcManager, 
        		osf, ostVal, 
        		denyListProvider, getRptSetEngine().getCatalogKey(), engineEnv.getSecurityProvider());
       
    } 
	
	/**
	 * 取得外部环境中为数据源/查询/业务逻辑配置的增量信息
	 */
	protected IncrementalInfo getIncrementInfo(String dataSourceName, String queryName, String blName) {
		// Returns null when there is no external environment or when it has no incremental setting
		// for this data source, query and BL combination.
		IncrementalInfo incrementInfo = null;
		ExternalEnv externalEnv = this.getRptSetEngine().getExternalEnv();
	    if(null != externalEnv)
	    	incrementInfo =  externalEnv.getIncrementalInfo(dataSourceName, queryName, blName);
	    
		if (JRLog.isTrace(5)) {
    		JRLog.trace(5, name() + " getIncrementInfo is " + incrementInfo + ".  for dataSourceName = " + dataSourceName + ", queryName = " + queryName + ", blName = " + blName);
    	}
	    return incrementInfo;
	}
	
	/**
	 * 判断一个数据容器是否支持增量刷新
	 * @param dc
	 * @return
	 */
	protected boolean supportIncrementDataRefresh(IDataContainer dc){
		// Crosstabs and real-time charts are excluded, and every other container is allowed. A
		// chart platform is assumed to have a chart definition.
		boolean support = true;
		if(dc instanceof JetRptCTCrossTab) // 对于交叉暂时不支持
			support = false;
		
		if(dc instanceof JetRptChartPlatform){
			ChartDefinition cd = ((JetRptChartPlatform) dc).getChartDefinition();
			if(cd.getIsRealTimeChart()) // 暂时不考虑实时图
				support = false;
		} 

		return support;
	}
	

	
	/**
	 * 得到一个编号下面的所有符合条件的 DataContainer 的编号
	 */
	public List getDCNames(String dataSourceName, String queryName, String blName){
		// A non-empty blName selects containers whose scope type is not 0 and that match the data
		// source and BL name. Otherwise only scope type 0 containers matching the data source and
		// query name qualify. For example, blName "" with query "Q1" matches only scope-type-0
		// containers on that data source using "Q1". A null data source name matches nothing.
		List reList = new Vector();
		String[] dcNames = reportFullInfo.getAllDataContainerName();
		for (int i = 0; i < dcNames.length; i++) {
			String dcInstName = dcNames[i];
			DataContainerDirectInfo direct = InfoTools.getCombinContainerDirectInfo(dcInstName, this.reportFullInfo, this.reportDirectInfo);
			
			// 如果 blName 存在，则说明是直接和 BL 层打交道
			if (blName != null && !blName.equals("")) {
				if(direct.getScopeType() != 0){
					if(null != dataSourceName && dataSourceName.equals(direct.getDataSourceName())){
						if(null != blName && blName.equals(direct.getBLName())){
							reList.add(dcInstName);
						}
					}
				}
			} else {
				// 否则，是直接与 uQuery 打交道
				if(direct.getScopeType() == 0){
					if(null != dataSourceName && dataSourceName.equals(direct.getDataSourceName())){
						if(null != queryName && queryName.equals(direct.getQueryName())){
							reList.add(dcInstName);
						}
					}
				}
			}
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, name() + " getDCNames(...) for " +
					"dataSourceName = " + dataSourceName + ", " +
					"queryName = " + queryName + ", " +
					"blName = " + blName + ": " +
					"ret = " + reList);
		}
		
		return reList;
	}
	
	/**
	 * 返回通过数据源名/并且对应的 queryName 得到的数据序列
	 * @param dataSourceName 数据源的名称
	 * @param queryName
	 * @return 返回的是使用了当前数据源并且在当前的模板中增量数据的 数据容器的名称
	 */
	public List incrementalRun(String dataSourceName, String queryName, String blName) throws JRScheduleException, JRStopEngineException{
		if (JRLog.isTrace(6)) {
    		JRLog.trace(6, name() + " incrementalRun(...) begin... " +
    				"dataSourceName = " + dataSourceName + ", " +
    				"queryName = " + queryName + ", " +
    				"blName = " + blName);
    	}
		// Returns the names of refreshed containers. The list is empty when no incremental info is
		// configured.
		List compNames = new Vector();
		IncrementalInfo incrementInfo = this.getIncrementInfo(dataSourceName, queryName, blName);
		if (incrementInfo != null) {
			List dcNames = getDCNames(dataSourceName, queryName, blName);
			for (Iterator it = dcNames.iterator(); it.hasNext(); ) {
				String dcInstName = (String) it.next();
				IDataContainer dataContainer = (IDataContainer) report.nameToObject(dcInstName);
				if (!this.supportIncrementDataRefresh(dataContainer))
					continue;
				// Every group query of a supported container is run incrementally. The first data
				// service failure is rethrown and stops the remaining ones. A container is listed
				// only if it has group query ids.
				int[] groupIds = this.dataAccessor.getGroupQueryIDs(dcInstName);
				if (groupIds != null && groupIds.length > 0) {
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, name() + " incrementalRun(...) : " +
								"for container is " + dcInstName + ", " +
								"gids = " + groupIds);
					}
					for (int i = 0; i < groupIds.length; i++) {
						try {
							this.dataService.incrementalRun(groupIds[i]);
						} catch (DSException e) {
							throw new JRScheduleException(e);
						}
					}
					compNames.add(dcInstName);
				}
			}
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, name() + " incrementalRun(...) finish. " + "ret = " + compNames);
		}
		
		return compNames;
	}
	
	/**
	 * 刷新二级数据
	 * @param dcNames
	 * @throws JRScheduleException
	 */
	public void refreshLevelTwoDataInfo(List dcNames) throws JRScheduleException{
		// Only real-time charts are updated. Component queries whose display value count differs
		// from the chart definition are reset in place, and group queries whose refresh interval
		// differs are updated through the data service. Names that do not resolve to a container
		// in the full info are skipped.
		if (JRLog.isTrace(6)) {
    		JRLog.trace(6, name() + " refreshLevelTwoDataInfo(...) for " + dcNames + ", begin...");
    	}
		
		for (Iterator it = dcNames.iterator(); it.hasNext(); ) {
			String dcInstName = (String) it.next();
			IDataContainer container = (IDataContainer) report.nameToObject(dcInstName);
			container = InfoTools.getfitDataContainerNodeFromRptFullInfo((JetObject)container, this.reportFullInfo);
	        if(container != null){
	        	try {
	        		String componentInstName = container.getInstName();
					if (container instanceof JetRptChartPlatform) {
						// 实时图的刷新
						JetRptChartPlatform chart = (JetRptChartPlatform) container;
						ChartDefinition cd = chart.getChartDefinition();
						String chartInstanceName = chart.getInstName();
						if (cd.getIsRealTimeChart()) {
							int displayValueNumber = cd.getDisplayValueNumber();
							
							// 刷新 component
							int[] cids = this.dataAccessor.getComponentQueryIDs(componentInstName);
							for (int i = 0; i < cids.length; i++) {
								// The component query ids are assumed to belong to component
								// filter queries, and the group ids below to group queries, as the
								// casts require.
								JComponentFilterQuery q = (JComponentFilterQuery) this.dataService.getQuery(cids[i]);
								if (q != null && q.getDisplayValueNumber() != displayValueNumber) {
									// 需要更新定义
									if (JRLog.isTrace(6)) {
										JRLog.trace(6, name() + " ***** refreshLevelTwoDataInfo(...) for realtime chart: " +
												componentInstName + ", " +
												"displayValueNumber = " + displayValueNumber + ", " +
												"cid = " + cids[i]);
									}
									
									q.resetDisplayValueNumber(displayValueNumber);
								}
							}
							
							// 刷新 refreshInterval
							int refreshInterval = cd.getRefreshInterval();
							int[] gids = this.dataAccessor.getGroupQueryIDs(componentInstName);
							for (int i = 0; i < gids.length; i++) {
								JGroupQuery q = (JGroupQuery) this.dataService.getQuery(gids[i]);
								if (q != null && q.getRefreshInterval() != refreshInterval) {
									// 需要更新定义
									if (JRLog.isTrace(6)) {
										JRLog.trace(6, name() + " ***** refreshLevelTwoDataInfo(...) for realtime chart: " +
												componentInstName + ", " +
												"refreshInterval = " + refreshInterval + ", " +
												"gid = " + gids[i]);
									}
									
									this.dataService.setRealtimeInterval(gids[i], refreshInterval);
								}
							}
						}
					}
				} catch (DSException e) {
					throw new JRScheduleException(e);
				}
	        }
		}
		
		if (JRLog.isTrace(6)) {
    		JRLog.trace(6, name() + " refreshLevelTwoDataInfo(...) for " + dcNames + " , end.");
    	}
	}
	

	/**
	 * 返回当前模式在服务端特殊定义的一个过滤条件
	 * @return
	 */
	public IBooleanExpression getRuntimeOnScreenFilter(String dcInstName) {
		// Returns the server-side filter the external environment defines for this report name and
		// container, or null when there is no environment.
		IBooleanExpression runtimeFilter = null;
        ExternalEnv externalEnv = this.getRptSetEngine().getExternalEnv();

        if(null != externalEnv)
	    	runtimeFilter = externalEnv.getRuntimeOnScreenFilter(reportViewCenter.getRptName(), dcInstName);
		return runtimeFilter;
	}
}
