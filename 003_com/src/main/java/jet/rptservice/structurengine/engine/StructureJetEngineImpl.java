/*
 * Implements StructureJetEngine as a facade over a single SRptSetEngine. Each constructor stores
 * the data service, catalog key and engine environment, then builds the report set engine, and
 * every public method delegates to it or to its report view engines and view centers. Actions go
 * through one pipeline: fill in missing report and view names, build an ActionParameter, run it
 * with SActionExecutor, hand the ReportSetActionResult to ScheduleHelper.afterDoAction, and let
 * ActionHelper.fillRefComponent complete the StructureRptSetRst returned to the caller. Refresh,
 * parameter, external-environment and link-report changes reuse the last two steps on ActionHelper
 * results. Fly formulas, measures and parameters are edited through ObjectLogicFactory logic
 * inside a Scope built from a report's original view and the universe.
 */
package jet.rptservice.structurengine.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;
import com.mirevo.validation.ValidationException;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRException;
import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetObject;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataservice.api.BVToRstInfo;
import jet.dataservice.api.DetailBVDataInfo;
import jet.dataservice.api.DetailDataInfoFactory;
import jet.dataservice.api.GoDetailInfo;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.exception.InvalidParameterException;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.FlyFormulaInfo;
import jet.reportLogic.objectInfo.FlyMeasureInfo;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.DisplayNameAlreadyExistsException;
import jet.reportLogic.objectLogic.DynamicParameterException;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import jet.reportLogic.objectLogic.OnTheFlyParameterLogic;
import jet.reportLogic.objectLogic.resourceLogic.ResourceTool;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ActionWithValueInfo;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.FlyResourceScope;
import jet.rptservice.api.IConditionControlExpander;
import jet.rptservice.api.IDataResultInfo;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.IDetailInfo;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.AbstractActionRst;
import jet.rptservice.design.ActionParameter;
import jet.rptservice.design.ActionParser;
import jet.rptservice.design.StructureCompRst;
import jet.rptservice.design.StructureRptRst;
import jet.rptservice.design.StructureRptSetRst;
import jet.rptservice.design.validation.ParseDHTMLActionParameterTool;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.impl.PropValueProviderImpl;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.LinkReportContext;
import jet.rptservice.pub.LinkToContentContext;
import jet.rptservice.pub.LinkToContentInfo;
import jet.rptservice.pub.PrincipalAttributes;
import jet.rptservice.structurengine.action.SActionExecutor;
import jet.rptservice.structurengine.action.SActionRst;
import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.rptservice.structurengine.engine.helper.ActionHelper;
import jet.rptservice.structurengine.engine.helper.ScheduleHelper;
import jet.rptservice.structurengine.engine.infocenter.SReportViewCenter;
import jet.rptservice.util.LinkToContentValueProvider;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.util.DbValueComparer;
import jet.util.link.PropValueProvider;

/**
 * Keeps no state beyond the fields below. The report set engine is the only one that changes after
 * construction, when close() sets it to null.
 */
public class StructureJetEngineImpl implements StructureJetEngine
{
	/**
	 * Engine for the whole report set, created by every constructor and set to null by close().
	 * Afterwards only getReport, getRptSetDirectInfo, getRptSetFullInfo, clearUndoRedoStack,
	 * saveBrowseInfo and the link-report lookup check for null and return early.
	 */
	private SRptSetEngine rptSetEngine;
	
	/**
	 * Data service given at construction. getDetailResult asks it for the detail data behind a
	 * drill-down.
	 */
	private JDataService dataService;
	
	private CatalogKey catalogKey;
	
	/**
	 * Environment given at construction. close() asks it for the runtime query info provider whose
	 * dynamic prompt result set providers must be released.
	 */
	private EngineEnv engineEnv;
	
	/**
	 * Set only by the constructor that opens a single report through a link, and read only by
	 * changeLinkReportValues when it builds the LinkReportContext. Engines built by the other two
	 * constructors keep it null.
	 */
	private LinkInfo linkInfo;
	
	/**
	 * Builds an engine for the named reports of a report set, passing null as the temporary key.
	 * The shared services are stored before the SRptSetEngine is built, and the report set's own
	 * attributes are taken from info.
	 */
	public StructureJetEngineImpl(PrincipalAttributes attr, String dbName, RptSetDirectInfo info,
			String[] rptNames, EngineEnv engineEnv, JDataService dataService, CatalogKey catKey) throws JRScheduleException {
		// The trace text is assembled only when level 6 tracing is on, so the string concatenation
		// costs nothing in normal runs.
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl()..., rptSetName: " + dbName 
				+ " rptNames: " + Tools.toString(rptNames) + " engineEnv: " + engineEnv 
				+ " dataService: " + dataService + " catKey: " + catKey);
		setServices(info.getRptSetAttributes(), attr, engineEnv, dataService, catKey);
		
		rptSetEngine = new SRptSetEngine(attr, dbName, catKey, info, rptNames, engineEnv, dataService, null);
	}
	
	/**
	 * Same as the first constructor, except that a temporary engine key and an external
	 * environment are passed on to the SRptSetEngine.
	 */
	public StructureJetEngineImpl(PrincipalAttributes attr, String dbName, RptSetDirectInfo info,
			String[] rptNames, EngineEnv engineEnv, JDataService dataService, CatalogKey catKey, Object tempKey, ExternalEnv externalEnv) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl()..., rptSetName: " + dbName 
				+ " rptNames: " + Tools.toString(rptNames) + " engineEnv: " + engineEnv 
				+ " dataService: " + dataService + " catKey: " + catKey + " engineKey: " + tempKey
				+ " extEnv: " + externalEnv);
		setServices(info.getRptSetAttributes(), attr, engineEnv, dataService, catKey);
		
		rptSetEngine = new SRptSetEngine(attr, dbName, catKey, info, rptNames, engineEnv, dataService, tempKey, externalEnv);
	}
	
	/**
	 * Opens one report for link navigation. It keeps linkInfo in a field and gives the
	 * SRptSetEngine both the report set's attributes and the caller's attributes, plus the link
	 * info.
	 */
	public StructureJetEngineImpl(PrincipalAttributes attr, String dbName,
			RptSetDirectInfo info, String rptName, EngineEnv env, JDataService dataService, CatalogKey catKey, LinkInfo linkInfo) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl()..., rptSetName: " + dbName + " rptName: " + rptName + " engineEnv: " + env
				+ " dataService: " + dataService + " catKey: " + catKey + " linkInfo: " + linkInfo);
		// The report set attributes are read once and used for both setServices and the
		// SRptSetEngine constructor.
		PrincipalAttributes rptSetAttr = info.getRptSetAttributes();
		setServices(rptSetAttr, attr, env, dataService, catKey);
		
		this.linkInfo = linkInfo;

		rptSetEngine = new SRptSetEngine(rptSetAttr, attr, dbName, catKey, info, rptName, env, dataService, linkInfo);
	}

	/**
	 * Records the shared services in fields. It runs in every constructor before the report set
	 * engine exists, so close() and getDetailResult always find them set.
	 */
	private void setServices(PrincipalAttributes rptSetAttr, PrincipalAttributes attr,
			EngineEnv engineEnv, JDataService dataService, CatalogKey catKey)
	{
		this.dataService = dataService;
		this.catalogKey = catKey;
		this.engineEnv = engineEnv;
	}
	
	/**
	 * Releases the providers of dynamic prompts, then frees the report set engine's memory and
	 * drops the reference. Because the field is then null, a second call only writes trace output.
	 */
	public void close() {
		if(JRLog.isTrace(5))
			JRLog.trace(5, "StructureJetEngineImpl.close()..., this: " + this);
		if(rptSetEngine != null)
		{
			// release all server connections of dynamic prompts
			if(engineEnv!=null && engineEnv.getRuntimeQueryInfoProvider()!=null)
			{
				// Walks every database of the universe and every query in it, asking the provider
				// for the dynamic query info registered under the database name and the query's
				// resource name.
				IRuntimeQueryInfoProvider provider = engineEnv.getRuntimeQueryInfoProvider();
				JetUUniverse universe = rptSetEngine.getUniverse();
				Vector uDBNames = universe.getAllDatabaseNames();
				for(Object o: uDBNames)
				{
					String dbName = (String)o;
					JetUDatabase uDB = (JetUDatabase)universe.getDatabase(dbName);
					// A database name that resolves to nothing, or a database without queries, is
					// skipped instead of ending the close early.
					if(uDB==null)
						continue;
					Vector queries = uDB.getQueries();
					if(queries==null)
						continue;
					for(Object j : queries)
					{
						JetUQueriable queryable = (JetUQueriable)j;
						String querableResourceName = queryable.getResourceName();
						IDynamicQueryInfo dyQu = provider.getDynamicQueryInfo(dbName, querableResourceName);
						// Only a dynamic query info of type 3 has its result set provider closed
						// here. Every other type, or a null info, is left untouched.
						if(dyQu!=null && dyQu.getType()==3)
						{
							ResultSetProvidor rp = dyQu.getResultSetProvider();
							rp.close();
						}
					}
				}
			}
			
			rptSetEngine.getReportSet();
			// Memory is cleared before the reference is dropped, so the engine's resources are
			// released even if the caller keeps holding this object.
			rptSetEngine.clearMem();
			rptSetEngine = null;
		}
		if(JRLog.isTrace(5))
			JRLog.trace(5, "End of StructureJetEngineImpl.close()");
	}
	
	/**
	 * Checks an action before doAction runs it. Missing names are filled in, an ActionParameter is
	 * built, and SActionExecutor validates it against an ActionParser made from the universe and
	 * the original report view of the target view center.
	 */
	private void validateAction(int actionId, Hashtable params) throws JRScheduleException {
		Tools.logTrace(6, "StructureJetEngine.validateAction()..., op: " + actionId + " params = " + params);
		String rptId = (String)params.get("rpt_name");
		String viewId = (String)params.get("view_name");
		// A missing rpt_name defaults to the report set's current report, and a missing view_name
		// defaults to that report's current view. Both are written back into params, so the
		// caller's table is changed and doAction finds the names already present.
		if(rptId==null || viewId==null){
			JetRptReportSet reportSet = rptSetEngine.getReportSet();
			if(rptId==null){
				rptId = reportSet.getCurReportId();
				params.put("rpt_name", rptId);
			}
			if(viewId==null){
				viewId = reportSet.getReport(rptId).getCurViewName();
				params.put("view_name", viewId);
			}
		}
		ActionParameter anActionPar = null;
		try
		{
			// If params cannot form an ActionParameter, the InvalidParameterException is traced at
			// level 4 and rethrown wrapped in JRScheduleException.
			anActionPar = new ActionParameter(actionId, params);
		}
		catch(InvalidParameterException ie)
		{
			JRLog.trace(4, ie);
			throw new JRScheduleException(ie);
		}
		SReportViewCenter reportViewCenter = rptSetEngine.getReportViewEngine(rptId, viewId).getReportViewCenter();
		ActionParser parser = new ActionParser(anActionPar, rptSetEngine.getUniverse(), 
				reportViewCenter.getOriReportView());
		SActionExecutor executor = new SActionExecutor(anActionPar, rptSetEngine);
		try{
			executor.validateAction(actionId, anActionPar, parser);
		}
		catch(ValidationException e){
			// A validation failure becomes JRScheduleException code 250032 with a single empty
			// argument and the ValidationException as cause.
			throw new JRScheduleException(250032, new String[] {""}, e);	//$NON-NLS-1$
		}
		Tools.logTrace(6, "End of StructureJetEngine.validateAction().");
	}

	/**
	 * Runs one action end to end: validate, execute, schedule, then build and fill the structure
	 * result. undo() and redo() enter here with an empty table and action ids 0 and 1, so their
	 * report and view default to the current ones.
	 */
	public SRptSetActionResult doAction(int actionType, Hashtable params) throws JRScheduleException
	{
		Tools.logTrace(6, "StructureJetEngineImpl.doAction()..., op: " + actionType + " params = " + Tools.toString(params));
		
		validateAction(actionType, params);
		
		String rptId = (String)params.get("rpt_name");
		String viewId = (String)params.get("view_name");
		
		if(rptId==null || viewId==null){
			JetRptReportSet reportSet = rptSetEngine.getReportSet();
			if(rptId==null){
				rptId = reportSet.getCurReportId();
				params.put("rpt_name", rptId);
			}
			if(viewId==null){
				viewId = reportSet.getReport(rptId).getCurViewName();
				params.put("view_name", viewId);
			}
		}
		
		// The ActionParameter is built again from the now complete params, and this instance is
		// the one the executor runs.
		ActionParameter anActionPar = null;
		try
		{
			anActionPar = new ActionParameter(actionType, params);
		}
		catch(InvalidParameterException ie)
		{
			JRLog.trace(4, ie);
			throw new JRScheduleException(ie);
		}
		
		SActionExecutor executor = new SActionExecutor(anActionPar, rptSetEngine);
		
		// The view center, or for undo and redo the one the action manager reports, is read before
		// execute() runs, so it reflects the undo and redo stacks as they stood before this
		// action.
		SReportViewCenter center = rptSetEngine.getReportViewEngine(rptId, viewId).getReportViewCenter();
		// undo (0) and redo (1) report on the view center of the action being reverted or replayed
		if(actionType==0)
			center = (SReportViewCenter) center.getActionManager().getUndoActionRVC();
		else if(actionType==1)
			center = (SReportViewCenter) center.getActionManager().getRedoActionRVC();
		
		AbstractActionRst actionRst = null;
		try{
			// ConditionException and ActionException are traced and wrapped. A JRScheduleException
			// from the executor is traced and rethrown unchanged.
			actionRst = executor.execute();
		}
		catch(ConditionException exp)
		{
			JRLog.trace(4, exp);
			throw new JRScheduleException(exp);
		}
		catch(JRScheduleException ie)
		{
			JRLog.trace(4, ie);
			throw ie;
		}
		catch(ActionException ae){
			JRLog.trace(4, ae);
			throw new JRScheduleException(ae);
		}
		
		Tools.logTrace(6, "SActionExecutor.execute() return: " + Tools.toString(actionRst));	//$NON-NLS-1$
		
		// afterDoAction receives the raw report set result for the requested report and view
		// before it is turned into the structure result that is returned.
		ReportSetActionResult result = actionRst.getReportSetActionResult();
		new ScheduleHelper(rptSetEngine).afterDoAction(rptId, viewId, result);
		
		// fill ref/dest/dynamic web to action rst.
		StructureRptSetRst structRst = actionRst.getStructureRptSetRst(rptSetEngine.getReportSet(), center);
		// The referenced components are filled in on the structure result itself, so the caller
		// receives the completed object.
		new ActionHelper(rptSetEngine).fillRefComponent(structRst);
		
		Tools.logTrace(6, "End of StructureJetEngineImpl.doAction()..., return: " + structRst);
		return structRst;
	}
	
	/**
	 * Returns a data fragment for one data container of a report through the report set engine. A
	 * JRStopEngineException is rethrown as JRScheduleException.
	 */
	public DataFragment getData(String rptId, String dcId, AdapterInfo qualifiedInfo) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.getData()..., rptName: " + rptId + " dcName: " + dcId);	//$NON-NLS-1$
		
		DataFragment dataFragment = null;
		try{	
			dataFragment = rptSetEngine.getData(rptId, dcId, qualifiedInfo);
		}
		catch(JRStopEngineException exp){
			throw new JRScheduleException(exp);
		}
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.getData(), return: " + dataFragment);	//$NON-NLS-1$
		
		return dataFragment;
	}
	
	/**
	 * Passes straight through to the report set engine. A DSException is not wrapped and reaches
	 * the caller unchanged.
	 */
	public List getDataContainerDataInfo(String rptName, String dcName) throws JRScheduleException, 
		DSException {
		Tools.logTrace(6, "StructureJetEngineImpl.getDataContainerDataInfo()..., rptName: " + 
				rptName + " dcName: " + dcName);	//$NON-NLS-1$
		List ll = rptSetEngine.getDataContainerDataInfo(rptName, dcName);
		
		Tools.logTrace(6, "End of StructureJetEngineImpl.getDataContainerDataInfo()..., return: " + ll);
		return ll;
	}

	/**
	 * Fetches a value list by report, data container and value list id. Only JRStopEngineException
	 * is wrapped here.
	 */
	public DataFragment getValueList(String rptName, String dcName, int valueListId, AdapterInfo qualifiedInfo) throws JRScheduleException {
		DataFragment dataFragment = null;
		try{	
			dataFragment = rptSetEngine.getValueList(rptName, dcName, valueListId, qualifiedInfo);
		}
		catch (JRStopEngineException e) {
			throw new JRScheduleException(e);
		}

		return dataFragment;
	}
	

	/**
	 * Registers a value list for one column of a filter control and returns the position chosen by
	 * the report set engine. The local -1 is overwritten on every call that does not throw.
	 */
	public int registFilterControlValueList(String rptName, String filterControlName,
			String columnName, boolean includeNull, int position) throws JRScheduleException  {
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.registFilterControlValueList()..., rptName: " + 
				rptName + " filterControlName: " + filterControlName + " colName: " + 
				columnName + " includeNull: " + includeNull);
		
		int newPosition = -1;
		try
		{
			newPosition = rptSetEngine.registFilterControlValueList(rptName, 
						filterControlName, columnName, includeNull, position);
		}
		catch(DSException exp){
			throw new JRScheduleException(exp);
		}
		catch(JRStopEngineException exp){
			throw new JRScheduleException(exp);
		}
		catch (ConditionException ce) {
			throw new JRScheduleException(ce);
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.registFilterControlValueList(), return: " + newPosition);
		
		return newPosition;
	}
	
	/**
	 * Unregisters a value list by the id that registFilterControlValueList returned, and wraps the
	 * same three exceptions.
	 */
	public void unregistFilterControlValueList(int valueListId) throws JRScheduleException
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.unregistFilterControlValueList()..., valueListId: " + valueListId);
		
		try
		{
			rptSetEngine.unregistFilterControlValueList(valueListId);
		}
		catch(DSException exp){
			throw new JRScheduleException(exp);
		}
		catch(JRStopEngineException exp){
			throw new JRScheduleException(exp);
		}
		catch (ConditionException ce) {
			throw new JRScheduleException(ce);
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.unregistFilterControlValueList(), return: " + valueListId);
	}
	
	/**
	 * Fetches a registered value list by its id alone, with the same exception wrapping as the
	 * registration methods.
	 */
	public DataFragment getValueList(int valueListId, AdapterInfo qualifiedInfo) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.getValueList()..., valueListId: " + valueListId +
				" info: " + qualifiedInfo);	//$NON-NLS-1$
		
		DataFragment dataFragment = null;
		try{	
			dataFragment = rptSetEngine.getValueList(valueListId, qualifiedInfo);
		}
		catch(DSException e){
			throw new JRScheduleException(e);
		}
		catch (JRStopEngineException e) {
			throw new JRScheduleException(e);
		}
		catch (ConditionException ce) {
			throw new JRScheduleException(ce);
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.getValueList(), return: " + dataFragment);
		
		return dataFragment;
	}

	/**
	 * Maps the filter control type to a stack index and asks the current report's current view
	 * center whether it can move forward at that index. For example, type 2 maps to index 1. An
	 * unknown type maps to -1, which is passed on as is.
	 */
	public boolean canForward(int filterControlType)
	{
		Tools.logTrace(6, "StructureJetEngine.canForward()..., filterControlType: " + filterControlType);
		int index = toRedoIndex(filterControlType);
		
		boolean canForward = currentViewCenter().canForward(index);
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.canForward(), return: " + canForward);
		return canForward;
	}
	
	/**
	 * Uses the same type-to-index mapping as canForward, but asks the view center whether it can
	 * move backward.
	 */
	public boolean canBack(int filterControlType)
	{
		Tools.logTrace(6, "StructureJetEngine.canBack()..., filterControlType: " + filterControlType);
		int index = toRedoIndex(filterControlType);
		
		boolean canBack = currentViewCenter().canBackward(index);
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.canBack(), return: " + canBack);
		return canBack;
	}
	
	/**
	 * Maps type 1 to index 0 and type 2 to index 1. Any other type is traced as invalid and yields
	 * -1.
	 */
	private int toRedoIndex(int filterControlType)
	{
		int index = -1;
		switch(filterControlType){
			case 1 :
				index = 0;
				break;
			case 2 :
				index = 1;
				break;
			default :
				JRLog.trace(6, "invalid filter control type.");
				return -1;
		}
		return index;
	}
	
	/**
	 * Resolves the view engine for the report set's current report and that report's current view.
	 */
	private SReportViewEngine currentViewEngine()
	{
		String curRptId = rptSetEngine.getReportSet().getCurReportId();
		return viewEngineOf(curRptId);
	}
	
	/**
	 * Returns null when the report set engine has no report engine for rptId. Otherwise it uses
	 * that report's current view name to pick the view engine.
	 */
	private SReportViewEngine viewEngineOf(String rptId)
	{
		SReportEngine rptEngine = rptSetEngine.getReportEngine(rptId);
		if(rptEngine==null)
			return null;
		
		String viewId = rptEngine.getReport().getCurViewName();
		return viewEngine(rptId, viewId);
	}
	
	private SReportViewEngine viewEngine(String rptId, String viewId)
	{
		return rptSetEngine.getReportViewEngine(rptId, viewId);
	}
	
	/**
	 * Same lookup as currentViewEngine, but it returns the view center. canForward, canBack,
	 * canUndo, canRedo, clearUndoRedoStack and saveBrowseInfo all work on the center returned
	 * here.
	 */
	private SReportViewCenter currentViewCenter()
	{
		String curRptId = rptSetEngine.getReportSet().getCurReportId();
		return viewCenterOf(curRptId);
	}
	
	/**
	 * Returns null when no report engine exists for rptId, or when no view engine exists for the
	 * report's current view.
	 */
	private SReportViewCenter viewCenterOf(String rptId)
	{
		SReportEngine rptEngine = rptSetEngine.getReportEngine(rptId);
		if(rptEngine==null)
			return null;
		
		String viewId = rptEngine.getReport().getCurViewName();
		return viewCenter(rptId, viewId);
	}

	/**
	 * Returns null when the report set engine has no view engine for the report and view pair.
	 */
	private SReportViewCenter viewCenter(String rptId, String viewId)
	{
		SReportViewEngine viewEngine = viewEngine(rptId, viewId);
		if(viewEngine==null) {
			return null;
		}
		return viewEngine.getReportViewCenter();
	}

	/**
	 * Undo/redo manager of the current report's current view.
	 */
	private ActionManagerForService actionManager()
	{
		SReportViewCenter center = currentViewCenter();
		return center.getActionManager();
	}
	
	/**
	 * Undo/redo manager of the named report's current view. removeFlyResource and
	 * removeFlyParameter clear its stack after they change the template.
	 */
	private ActionManagerForService actionManagerOf(String rptId)
	{
		SReportViewCenter center = viewCenterOf(rptId);
		return center.getActionManager();
	}
	
	/**
	 * Only the current report's current view is consulted, so another report's history does not
	 * affect the answer.
	 */
	public boolean canUndo()
	{
		ActionManagerForService manager = actionManager();
		return manager.canUndo();
	}
	
	public boolean canRedo()
	{
		ActionManagerForService manager = actionManager();
		return manager.canRedo();
	}
	
	/**
	 * Reverts the last action by running action id 0 through doAction with an empty table. The
	 * report and view are therefore the current ones, and doAction reports on the view center of
	 * the reverted action.
	 */
	public SRptSetActionResult undo() throws JRScheduleException 
	{
		Tools.logTrace(6, "StructureJetEngine.undo()...");	//$NON-NLS-1$
		
		SRptSetActionResult actionResult = doAction(0, new Hashtable());
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.undo(), return: " + actionResult);	//$NON-NLS-1$
		return actionResult;
	}
	/**
	 * Replays the last undone action by running action id 1 through doAction with an empty table.
	 */
	public SRptSetActionResult redo() throws JRScheduleException 
	{
		Tools.logTrace(6, "StructureJetEngine.redo()...");
		
		SRptSetActionResult actionResult = doAction(1, new Hashtable());
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.redo(), return: " + actionResult);	//$NON-NLS-1$
		return actionResult;
	}
	
	 /**
	  * It will refresh all report objects.<br>
	  * For those objects the data of which should be fetched from DB again, its data will be refreshed.<br>
	  * All other relative objects will be refreshed if necessary as well.<br>
	  */
	public SRptSetActionResult refresh() throws JRScheduleException 
	{
		Tools.logTrace(6, "StructureJetEngine.refresh()...");
		
		ActionHelper helper = new ActionHelper(rptSetEngine);
		// When ActionHelper.refresh returns null, the follow-up steps are skipped and null is
		// returned to the caller.
		StructureRptSetRst structActRst = helper.refresh();
		
		if(structActRst!=null) {
			JetRptReportSet rptSet = rptSetEngine.getRptSetCenter().getRptSet();
			// The schedule step is keyed to the current report and its current view, whichever
			// reports the refresh touched.
			String rptId = rptSet.getCurReportId();
			String viewId = rptSet.getReport(rptId).getCurViewName();
			ReportSetActionResult result = structActRst.getReportSetActionResult(rptSetEngine.getInfoCenterProvider());
			// Every data set result is flagged as refreshed before afterDoAction sees it. A null
			// or empty array is left as it is.
			DataSetActionResult[] dataSetActionResults = result.getDataSetActionResults();
			if(dataSetActionResults!=null && dataSetActionResults.length>0) {
				for(int i=0; i<dataSetActionResults.length; i++) {
					dataSetActionResults[i].setIsRefreshData(true);
				}
			}
			new ScheduleHelper(rptSetEngine).afterDoAction(rptId, viewId, result);
			helper.fillRefComponent(structActRst);
		}
		
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, "End of StructureJetEngine.refresh(), return: " + structActRst);	//$NON-NLS-1$
		}
		
		return structActRst;
	}
	
	 /**
     * <p>
     * refresh data by parameters. <code>paramNames</code> determines which parameters 
     * should be refreshed. This method is often called after changing parameter values.
     * </p>
     * @param paramNames represents names of parameters. If it is null or empty, null is returned.
     * 			
     * @return <code>SRptSetActionResult</code>.
     */
	public SRptSetActionResult changeParameterValues(String[] paramNames) 
			throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngine.changeParameterValues(), paramNames: " + Tools.toString(paramNames));
		
		if(paramNames == null || paramNames.length == 0) {
			Tools.logTrace(6, "End of StructureJetEngine.changeParameterValues(), no parameter value changed, return null.");
			return null;
		}
		
		ActionHelper helper = new ActionHelper(rptSetEngine);
		// Unlike refresh(), the data set results are not flagged as refreshed before the schedule
		// step runs.
		StructureRptSetRst structActRst = helper.changeParameters(paramNames);
		if(structActRst!=null) {
		
			JetRptReportSet rptSet = rptSetEngine.getRptSetCenter().getRptSet();
			String rptId = rptSet.getCurReportId();
			String viewId = rptSet.getReport(rptId).getCurViewName();
			ReportSetActionResult result = structActRst.getReportSetActionResult(rptSetEngine.getInfoCenterProvider());
			new ScheduleHelper(rptSetEngine).afterDoAction(rptId, viewId, result);
			
			helper.fillRefComponent(structActRst);
			
		}
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.changeParameterValues(), return: " + structActRst);
		
		return structActRst;
	}
	
	/**
	 * Updates the named report after its external environment changed, and returns null when no
	 * data container is influenced. If metadata is influenced, it runs action 141 through doAction
	 * with the report, its current view and the container names under comp_name. Otherwise it
	 * refreshes only those containers' data with operation index 15 and runs the schedule and fill
	 * steps itself.
	 */
	public SRptSetActionResult changeExternalEnv(String rptName, String[] influenceDcName, boolean isInfluenceMetadata) throws JRScheduleException
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "changeExternalEnv(), influenceDcName: " + 
				Tools.toString(influenceDcName) + " isInfluenceMetadata: " + isInfluenceMetadata);	//$NON-NLS-1$	//$NON-NLS-2$
		
		// nothing to refresh without influenced data containers
		if(influenceDcName == null || influenceDcName.length == 0) {
			Tools.logTrace(6, "End of StructureJetEngine.changeExternalEnv(), no influence data container, return null.");	//$NON-NLS-1$
			return null;
		}
		
		// The view is the report's current view, read from the report set held by the report set
		// center.
		String viewName = rptSetEngine.getRptSetCenter().getRptSet().getReport(rptName).getCurViewName();
		// The array is copied into a modifiable ArrayList, which is the value placed under
		// comp_name in the action table.
		ArrayList dcNames = new ArrayList(Arrays.asList(influenceDcName));
		
		SRptSetActionResult structActRst = null;
		if(isInfluenceMetadata==true) {
			Hashtable actionParams = new Hashtable();
			actionParams.put("rpt_name", rptName);
			actionParams.put("view_name", viewName);
			actionParams.put("comp_name", dcNames);
			structActRst = doAction(141, actionParams);
		} else {
			ActionHelper helper = new ActionHelper(rptSetEngine);
			int opIndex = 15;
			StructureRptSetRst refreshRst = helper.refreshDataContainerData(rptName, viewName, influenceDcName, opIndex);
			// The result is converted with the engine's info center provider before the schedule
			// step, and the same object is returned once it has been filled.
			ReportSetActionResult result = refreshRst.getReportSetActionResult(rptSetEngine.getInfoCenterProvider());
			
			new ScheduleHelper(rptSetEngine).afterDoAction(rptName, viewName, result);
			
			helper.fillRefComponent(refreshRst);
			structActRst = refreshRst;
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.changeExternalEnv(), return: " + structActRst);	//$NON-NLS-1$
		
		return structActRst;
	}

	
	/**
	 * <p>Refreshes the data of the given data source, query and business logic, marking all
	 * data set results as refreshed.<br>
	 * It returns null if the refresh produced no result.
	 * </p>
	 * @param dsName - the data source name.
	 * @param queryName - the query name.
	 * @param blName - the business logic name.
	 * @return the structure result of the refresh, or null.
	 */
	public SRptSetActionResult refresh(String dsName, String queryName, String blName) throws JRScheduleException
	{
		Tools.logTrace(6, "StructureJetEngine.refresh()..., dataSourceName: " + 
				dsName + " queryName: " + queryName + " blName: " + blName);
		
		ActionHelper helper = new ActionHelper(rptSetEngine);
		// Runs the same follow-up as refresh(), but ActionHelper refreshes only what depends on
		// the given data source, query and business logic.
		StructureRptSetRst structActRst = helper.refresh(dsName, queryName, blName);
		if(structActRst!=null) {
			JetRptReportSet rptSet = rptSetEngine.getRptSetCenter().getRptSet();
			String rptId = rptSet.getCurReportId();
			String viewId = rptSet.getReport(rptId).getCurViewName();
			ReportSetActionResult result = structActRst.getReportSetActionResult(rptSetEngine.getInfoCenterProvider());
			DataSetActionResult[] dataSetActionResults = result.getDataSetActionResults();
			if(dataSetActionResults!=null && dataSetActionResults.length>0) {
				for(int i=0; i<dataSetActionResults.length; i++) {
					dataSetActionResults[i].setIsRefreshData(true);
				}
			}
			new ScheduleHelper(rptSetEngine).afterDoAction(rptId, viewId, result);
			helper.fillRefComponent(structActRst);
		}

		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.refresh(), return: " + structActRst);	//$NON-NLS-1$
		
		return structActRst;
	}
	

	/**
	 * Closes the data of one data container through the report set engine.
	 */
	public void closeData(String rptName, String dcName) {
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.closeData()..., rptName: " + 
				rptName + " dcName: " + dcName);	//$NON-NLS-1$
		
		rptSetEngine.closeData(rptName, dcName);
		
		JRLog.trace(6, "End of StructureJetEngineImpl.closeData().");
	}
	
	
	/**
	 * Returns null after close(). Otherwise it looks the report up by id in the report set.
	 */
	public JetRptReport getReport(String reportId)
	{
		if(rptSetEngine==null)
			return null;
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		return rptSet.getReport(reportId);
	}
	
	/**
	 * Returns null after close(). Otherwise it returns the direct info held by the report set
	 * engine.
	 */
	public RptSetDirectInfo getRptSetDirectInfo() {
		if(rptSetEngine==null)
			return null;
		return rptSetEngine.getRptSetDirInfo();
	}
	
	
	/**
	 * Builds a drill-down result provider for one data container. The view engine gives the
	 * container's group query id, the detail info turns that id into a GoDetailInfo, and the data
	 * service returns the detail data that GoToActionDataSource wraps. Null is returned when the
	 * report has no view engine or the container has no group query id. Closing the returned
	 * provider closes the underlying factory.
	 */
	public ResultSetProvidor getDetailResult(String rptId, String dcId, IDetailInfo info) throws DSException, JRStopEngineException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngine.getDetailResult(), rptName: " + rptId
				+ " dcName: " + dcId + " info: " + info);	//$NON-NLS-1$	//$NON-NLS-2$
		
		GoToActionDataSource dataSource = null;
		SReportViewEngine viewEngine = rptSetEngine.getReportViewEngine(rptId);
		if(viewEngine!=null) {
			Integer qid = viewEngine.getGroupQueryId(dcId);
			if(qid==null) {
				JRLog.trace(6, "no query id!");
			} else {
				GoDetailInfo detailInfo = info.generateGoDetailInfo(qid);
				DetailBVDataInfo bvDetail = dataService.getDetailDataResult(detailInfo);
				DetailDataInfoFactory factory = new DetailDataInfoFactory(bvDetail);
				dataSource = new GoToActionDataSource(factory);
			}
		}

		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.getDetailResult(), return: " + dataSource);	//$NON-NLS-1$
		return dataSource;

	}

	/**
	 * Returns null after close(). Otherwise it returns the full info from the report set engine.
	 */
	public RptSetFullInfo getRptSetFullInfo()
	{
		if(rptSetEngine==null)
			return null;
		return rptSetEngine.getRptSetFullInfo();
	}

	/**
	 * Adapts a DetailDataInfoFactory to ResultSetProvidor. Its public methods synchronize on the
	 * instance, and once close() has run, getResultSet and getBindInfo return null.
	 */
	private class GoToActionDataSource implements ResultSetProvidor {
		
		private DetailDataInfoFactory factory;
		/**
		 * Set once by close(). While it is true, currentResultInfo never touches the factory,
		 * which close() has set to null.
		 */
		private boolean isClosed;
		
		private GoToActionDataSource(DetailDataInfoFactory factory) {
			this.isClosed = false;
			this.factory = factory;
		}
		
		/**
		 * Asks the factory for its result on every call. A DSException is traced at level 5 and
		 * turned into null, so callers cannot tell a failure from a closed source.
		 */
		private BVToRstInfo currentResultInfo() {
			BVToRstInfo resultInfo = null;
			if(isClosed==false) {
				try {
					resultInfo = factory.getResultSet();
				} catch (DSException e) {
					if(JRLog.isTrace(5))
						JRLog.trace(5, e);
					resultInfo = null;
				}
			}
			return resultInfo;
		}
		
		/**
		 * Returns null whenever currentResultInfo yields no result. Otherwise it returns the
		 * result set of the current result.
		 */
		public synchronized ResultSet getResultSet() {
			BVToRstInfo bvToRstInfo = currentResultInfo();
			return bvToRstInfo==null ? null : bvToRstInfo.getResultSet();
		}

		/**
		 * Cache for getBindInfo. Row 0 holds the mapping names and row 1 the result set column
		 * names, both in bind order.
		 */
		String[][] strBindInfo = null;
		/**
		 * Built on the first call that has a live result, and reused afterwards. For bind info [A
		 * at field 2, B at field 1], row 0 becomes {A, B} and row 1 holds the metadata names of
		 * columns 2 and 1. A SQLException is only traced. If it occurs before the array is
		 * allocated, the next call tries again; if it occurs later, the partly filled array is
		 * kept.
		 */
		public synchronized String[][] getBindInfo() {
			BVToRstInfo bvToRstInfo = currentResultInfo();
			
			if(bvToRstInfo==null)
				return null;
			if(strBindInfo==null) {
				MappingNameBindInfo[] bindInfo = bvToRstInfo.getBindInfo();
				
				ResultSet rs = bvToRstInfo.getResultSet();
				try {
					ResultSetMetaData rsMeta = rs.getMetaData();
					strBindInfo = new String[2][bindInfo.length];
					for(int i=0; i<bindInfo.length; i++) {
						strBindInfo[0][i] = bindInfo[i].getMappingName();
						// The field index is passed to ResultSetMetaData.getColumnName, whose
						// column numbers start at 1.
						strBindInfo[1][i] = rsMeta.getColumnName(bindInfo[i].getFieldIndex());
					}
				} catch (SQLException e) {
					if(JRLog.isTrace(5))
						JRLog.trace(5, e);
				}
			}
			return strBindInfo;
		}
		
		/**
		 * Only the first call closes the factory, tracing any DSException, and then drops the
		 * reference. Later calls do nothing.
		 */
		public synchronized void close() {
			if(isClosed==false) {
				isClosed = true;
				
				try {
					factory.close();
				} catch (DSException e) {
					if(JRLog.isTrace(5))
						JRLog.trace(5, e);
				}
				factory = null;
			}
		}
	}

	/**
	 * Returns result info for one data container through the report set engine, wrapping
	 * JRStopEngineException.
	 */
	public IDataResultInfo getDataResultInfo(String rptId, String dcId) throws JRScheduleException 
	{
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.getDataResultInfo()..., rptName: " + 
					rptId + " dcName: " + dcId);	//$NON-NLS-1$
		
		IDataResultInfo dataResultInfo = null;
		try{	
			dataResultInfo = rptSetEngine.getDataResultInfo(rptId, dcId);
		}
		catch(JRStopEngineException exp){
			throw new JRScheduleException(exp);
		}
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.getDataResultInfo(), return: " + dataResultInfo);	//$NON-NLS-1$
		
		return dataResultInfo;
	}
	
	/**
	 * Initialization is delegated to the report set engine. Its JRScheduleException reaches the
	 * caller unchanged.
	 */
	public void init() throws JRScheduleException {
		if(JRLog.isTrace(5))
			JRLog.trace(5, "StructureJetEngineImpl.init()...");
		rptSetEngine.init();
		if(JRLog.isTrace(5))
			JRLog.trace(5, "End of StructureJetEngineImpl.init()");
	}

	/**
	 * Empties the undo and redo stack of the current report's current view only. It does nothing
	 * after close().
	 */
	public void clearUndoRedoStack() {
		if(rptSetEngine==null)
			return;
		SReportViewCenter center = currentViewCenter();
		ActionManagerForService actionManager = center.getActionManager();
		actionManager.clearStack();
	}
	
	/**
	 * Copies the browse state of the current view center back onto the report set's objects:
	 * browse filters and sort containers per data container, and current selections per filter
	 * control. It returns at once after close() or when all three flags are false. For filters and
	 * sorts, containers of the view with no entry in the center's map have their saved filter or
	 * sort cleared, so the saved objects match the browse state.
	 */
	public void saveBrowseInfo(boolean isSaveFilter, boolean isSaveSort, boolean isSaveCurrSelection) {
		
		if(rptSetEngine == null || (isSaveFilter==false && isSaveSort==false && isSaveCurrSelection==false))
			return;
		
		SReportViewCenter center = currentViewCenter();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		
		DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
		// All data container names of the view form the base list. Names that have a filter or
		// sort are removed from copies of it to find those to clear. For example, with containers
		// [dc1, dc2, dc3] and a filter only on dc2, dc1 and dc3 get their browse filter cleared.
		String allDcNames[] = center.getAllDataContainerNames();
		ArrayList originalDCs = new ArrayList(Arrays.asList(allDcNames));

		// process filter
		if(isSaveFilter == true) {
			HashMap filterMap = center.getBrowseFilters();
			if(filterMap != null) {
				String[] keys = (String[]) filterMap.keySet().toArray(new String[0]);
				for(int i=0; i<keys.length; i++) {
					// Keys are resolved by name in the report set. A key that names no object, or
					// an object that is not a data container, is skipped.
					JetObject obj = rptSet.nameToObject(keys[i]);
					if(obj != null && obj instanceof IDataContainer) {
						// get the browse filter from center
						IBooleanExpression browseFilter = center.getBrowseFilter(keys[i]);
						// then convert to JetFilterExpression
						CvIExpression cv = new CvIExpression();
						JetFilterExpression jetFilterExpression = null;
						try 
						{
							// If the conversion fails, the error is logged with code 220019, and
							// the null expression is still passed to
							// setBrowserJetFilterExpression.
							jetFilterExpression = cv.cvIExpresstion(browseFilter);
						} 
						catch (ConditionException e) 
						{
							if (JRLog.isError(2))
								JRLog.error(2, 220019, new Object[] { browseFilter }, e);
						}
						((JetFilterExpLogic) dcLogic).setBrowserJetFilterExpression((IDataContainer)obj, jetFilterExpression, 4098);
					}
				}
			}
			// A null filter map leaves filterDcNames empty, so every data container of the view is
			// cleared.
			ArrayList filterDcNames = (filterMap != null) ? new ArrayList(filterMap.keySet()) : new ArrayList();
			ArrayList clearFilterDcNames = new ArrayList(originalDCs);
			clearFilterDcNames.removeAll(filterDcNames);
			
			// clear JetFilterExpression for those DC with no filter
			if(clearFilterDcNames.isEmpty() == false) {
				Iterator iterator = clearFilterDcNames.iterator();
				while(iterator.hasNext()) {
					String dcName = (String) iterator.next();
					JetObject obj = rptSet.nameToObject(dcName);
					if(obj != null && obj instanceof IDataContainer) {
						dcLogic.clearBrowserIExpression((IDataContainer) obj, 4098);
					}
				}
			}
		}
		
		// process sort container
		if(isSaveSort == true) {
			HashMap sortMap = center.getRptSortContainers();
			if(sortMap != null) {
				String[] keys = (String[]) sortMap.keySet().toArray(new String[0]); // DataContainer names
				for(int i=0; i<keys.length; i++) {
					JetObject obj = rptSet.nameToObject(keys[i]);
					// Sort entries are applied only to objects that
					// ReportTools.supportBrowseAction accepts. addSortContainer then replaces any
					// sort container the object already has.
					if(obj != null && ReportTools.supportBrowseAction(obj) == true) {
						JetRptSortContainer sortContainer = (JetRptSortContainer) center.getBrowseSortContainer(keys[i]);
						addSortContainer((IDataContainer)obj, sortContainer);
					}
				}
			}
			ArrayList sortDcNames = (sortMap != null) ? new ArrayList(sortMap.keySet()) : new ArrayList();
			ArrayList clearSortDcNames = new ArrayList(originalDCs);
			clearSortDcNames.removeAll(sortDcNames);
			
			// clear sort container for those JetObjects with no sort condition 
			if(clearSortDcNames.isEmpty() == false) {
				Iterator iterator = clearSortDcNames.iterator();
				while(iterator.hasNext()) {
					String dcName = (String) iterator.next();
					JetObject obj = rptSet.nameToObject(dcName);
					if(obj != null && obj instanceof IDataContainer)
						addSortContainer((IDataContainer) obj, null);
				}
			}

		}
		
		// process filter control current selections
		if(isSaveCurrSelection == true) 
		{
			List filterControls = new ArrayList();
			// The component logic collects the posterity components of class JetRptFilterControl
			// under the original report view into filterControls.
			ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass(
						center.getOriReportView(), JetRptFilterControl.class, filterControls);
			if(filterControls.isEmpty() == false) 
			{
				for(int i=0; i<filterControls.size(); i++) 
				{
					JetRptFilterControl filterControl = (JetRptFilterControl) filterControls.get(i);
					List currentValue = center.getFilterCtrlValue(filterControl);
					// Each control's current selections are replaced with the value list the view
					// center holds for that control.
					filterControl.setCurrentSelections(false, currentValue);
				}
			}
		}
	}
	
	// assistant methods for saveBrowseInfo
	private JetRptSortContainer addSortContainer(IDataContainer dc, JetRptSortContainer sortContainer) {
		
		// remove the old sort condition
		if(findSortContainer(dc) != null)
			removeSortContainer(dc);
		// set new sort container to DC or JetObject
		// if sortContainer is null, it means clear the old one
		JetRptSortContainer newContainer = null;		
		// Any old sort container has already been removed above. A null argument stops here, and
		// the method returns null.
		if(sortContainer != null)
		{
			// The container is added through the component logic, and the object that logic
			// returns, not the argument, is what the method hands back.
			Object addObj = ObjectLogicFactory.getBasicComponentLogic().add(dc, sortContainer);
			if(addObj != null)	
				newContainer = (JetRptSortContainer) addObj;
		}		
		return newContainer;
	}

	/**
	 * Returns the first child of the data container that is a JetRptSortContainer, or null when
	 * there is none or the container has no children.
	 */
	private JetRptSortContainer findSortContainer(IDataContainer dc) {
		JetRptSortContainer sortContainer = null;
		Vector children = dc.getChildren();
		for(int i=0; children!=null && i<children.size(); i++) {
			Object temp =  children.elementAt(i);
			if(temp instanceof JetRptSortContainer) {
				sortContainer = (JetRptSortContainer) temp;
				break;			
			}
		}
		return sortContainer;
	}

	/**
	 * Removes only the first sort container child, through the component logic, and returns what
	 * that removal returned. Any later sort container children stay in place.
	 */
	private JetRptSortContainer removeSortContainer(IDataContainer dc) {
		JetRptSortContainer container=null;
		Vector children = dc.getChildren();
		for(int i=0; children!=null && i<children.size(); i++) {
			Object temp =  children.elementAt(i);
			if(temp instanceof JetRptSortContainer) {
					Object removeObj = ObjectLogicFactory
							.getBasicComponentLogic().remove((JetObject) temp);
					container = (removeObj != null) ? (JetRptSortContainer) removeObj
							: null;
				break;			
			}
		}
		return container;
	}

	/**
	 * Adds an on-the-fly formula to the report named in the scope. A Scope is built from the
	 * report's original view, the universe and the query info derived from the scope's business
	 * logic name, and the formula is stored through the environment's resource store. A result
	 * that is not a JetRptFlyFormula is rejected with code 250039 and the display name. Otherwise
	 * the formula is converted back into a FlyFormulaInfo.
	 */
	public FlyFormulaInfo addFlyFormula(FlyResourceScope flyResourceScope,
			FlyFormulaInfo fmlInfo) throws JRScheduleException, JRException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.addFlyFormula(), scope: " +
					flyResourceScope + " fmlInfo: " + fmlInfo);
		
		JetUUniverse uUniverse = rptSetEngine.getUniverse();
		String rptName = flyResourceScope.getReportName();
		JetRptReport report = viewCenterOf(rptName).getOriReportView();
		Scope flyFormulaScope = new Scope(report, uUniverse, dataQueryInfo(uUniverse, flyResourceScope));
		ResourceStore resourceStore = rptSetEngine.getEngineEnv().getResourceStore();
		JetRptAbstractFormula formula = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic()
				.addOnTheFlyFormula(flyFormulaScope, fmlInfo.getDisplayName(), 
						fmlInfo.getFormulaExpression(), fmlInfo.getRoleType(), resourceStore);
		if(!(formula instanceof JetRptFlyFormula))
		{
			throw new JRScheduleException(250039, new String[] { fmlInfo
					.getDisplayName() }, null);
		}
	
		FlyFormulaInfo resultFmlInfo = ReportTools.getFlyFormulaInfo(
						(JetRptFlyFormula) formula, flyFormulaScope);

		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.addFlyFormula()..., return: " + resultFmlInfo);
		
		return resultFmlInfo;
	}

	/**
	 * Follows the same steps as addFlyFormula for a measure, which is built from another
	 * resource's qualified display name and an aggregate function name. A
	 * DisplayNameAlreadyExistsException is wrapped in JRScheduleException.
	 */
	public FlyMeasureInfo addFlyMeasure(FlyResourceScope flyResourceScope,
			FlyMeasureInfo measureInfo) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.addFlyMeasure(), scope: " + 
					flyResourceScope + " measureInfo: " + measureInfo);
		JetUUniverse uUniverse = rptSetEngine.getUniverse();
		String rptName = flyResourceScope.getReportName();
		JetRptReport report = viewCenterOf(rptName).getOriReportView();
		Scope flyMeasureScope = new Scope(report, uUniverse, dataQueryInfo(uUniverse, flyResourceScope));
		ResourceStore resourceStore = rptSetEngine.getEngineEnv().getResourceStore();
		JetRptFlyMeasure measure = null;
		try {
			measure = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic()
										.addOnTheFlyMeasure(flyMeasureScope, measureInfo.getDisplayName(), 
												measureInfo.getBasedQualifyDisplayName(), 
												measureInfo.getAggFunctionName(), resourceStore);
		} catch (DisplayNameAlreadyExistsException e) {
			throw new JRScheduleException(e);
		}
		FlyMeasureInfo resultMeasureInfo = ReportTools.getFlyMeasureInfo(measure, flyMeasureScope);

		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.addFlyMeasure()..., return: " + resultMeasureInfo);
		
		return resultMeasureInfo;
	}
	
	/**
	 * Resolves the scope's business logic name to its data source and query through
	 * ParseDHTMLActionParameterTool. It then builds a QueryInfoImpl from those names and the
	 * scope's resource type, with an empty first argument.
	 */
	private QueryInfo dataQueryInfo(JetUUniverse uUniverse, FlyResourceScope flyResourceScope) {
		
		ParseDHTMLActionParameterTool parseDHATMLActionParameterTool = new ParseDHTMLActionParameterTool();
		IDataSourceInfo dataSourceOjbInfo = parseDHATMLActionParameterTool
				.getDataSourceInfo(uUniverse, flyResourceScope.getBLName());
		
		return new QueryInfoImpl("", dataSourceOjbInfo.getDataSourceName(),
				dataSourceOjbInfo.getQueryName(), dataSourceOjbInfo.getBLName(),
				flyResourceScope.getResourceType());
	}

	/**
	 * Tells whether a fly formula or measure is still needed. The name must resolve to a node in
	 * the scope, otherwise JRSInvalidParameterException 250004 is thrown. The resource counts as
	 * used when the report uses its qualified display name, or when another fly formula or measure
	 * refers to it.
	 */
	public boolean isUsedFlyResource(FlyResourceScope flyResourceScope,
			String rscQulifiedDisplayName) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.isUsedFlyResource()..., scope: " +
					flyResourceScope + " rscQulifiedDisplayName: " + rscQulifiedDisplayName);
		
		JetUUniverse uUniverse = rptSetEngine.getUniverse();
		String rptName = flyResourceScope.getReportName();
		JetRptReport report = viewCenterOf(rptName).getOriReportView();
		Scope scope = new Scope(report, uUniverse, dataQueryInfo(uUniverse, flyResourceScope));
		BLNode bl = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic().getBLNode(scope, rscQulifiedDisplayName);
		if (bl == null) {
			throw new JRSInvalidParameterException(250004, new String[] { rscQulifiedDisplayName }, null);
		}

		// The report check runs first, and the reference check runs only when the report does not
		// use the resource.
		boolean isUsedFly = isUsedByReport(uUniverse, report, 
					bl.getQualifyDisplayName(), true) || isReferenced(scope, bl);
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.isUsedFlyResource()..., return: " + isUsedFly);
		
		return isUsedFly;
	}

	/**
	 * Changes a fly formula through SActionExecutor.doModifyFlyFormula, then runs the schedule and
	 * fill steps on the current view of the scope's report. The ActionParameter carries action id
	 * -1 and is_studio_env set to true, and it goes straight to the executor without
	 * validateAction.
	 */
	public SRptSetActionResult modifyFlyFormula(FlyResourceScope flyResourceScope,
			String oriFormulaName, FlyFormulaInfo newFmlInfo) throws JRScheduleException, JRException {
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.modifyFlyFormula()..., scope: " +
					flyResourceScope + " rscQulifiedDisplayName: " + oriFormulaName);
		
		String rptId = flyResourceScope.getReportName();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		String viewId = rptSet.getReport(rptId).getCurViewName();
		int actionId = -1;
		
		Hashtable paras = new Hashtable();
		paras.put("rpt_name", rptId);
		paras.put("view_name", viewId);
		paras.put("is_studio_env", "true");
		
		ActionParameter anActionPar = null;
		try
		{
			anActionPar = new ActionParameter(actionId, paras);
		}
		catch(InvalidParameterException ie)
		{
			if(JRLog.isTrace(4))
				JRLog.trace(4, ie);
			throw new JRScheduleException(ie);
		}
		
		SActionExecutor executor = new SActionExecutor(anActionPar, rptSetEngine);
		
		SActionRst actionRst = null;
		try{
			// A JRException from the executor is traced at level 4 and rethrown unchanged.
			actionRst = executor.doModifyFlyFormula(flyResourceScope, oriFormulaName, newFmlInfo);
		}
		catch(JRException exp)
		{
			if(JRLog.isTrace(4))
				JRLog.trace(4, exp);
			throw exp;
		}
		
		Tools.logTrace(6, "SActionExecutor.doModifyFlyFormula() return: " + Tools.toString(actionRst));
		
		ReportSetActionResult result = actionRst.getReportSetActionResult();
		new ScheduleHelper(rptSetEngine).afterDoAction(rptId, viewId, result);
		
		// fill ref/dest/dynamic web to action rst.
		SReportViewCenter viewCenter = rptSetEngine.getReportViewEngine(rptId, viewId).getReportViewCenter();
		// The structure result is built against the report set and the view center of the scope's
		// report.
		StructureRptSetRst structRst = actionRst.getStructureRptSetRst(rptSet, viewCenter);
		new ActionHelper(rptSetEngine).fillRefComponent(structRst);
		
		Tools.logTrace(6, "End of StructureJetEngine.modifyFlyFormula()..., return: " + structRst);
		return structRst;
	}

	/**
	 * Mirrors modifyFlyFormula for measures and calls doModifyFlyMeasure. A JRScheduleException
	 * from the executor is traced and rethrown.
	 */
	public SRptSetActionResult modifyFlyMeasure(FlyResourceScope flyResourceScope,
			String oriMeasureName, FlyMeasureInfo newMeasureInfo) throws JRScheduleException  {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.modifyFlyMeasure()..., scope: " +
					flyResourceScope + " rscQulifiedDisplayName: " + oriMeasureName);
		
		String rptId = flyResourceScope.getReportName();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		String viewId = rptSet.getReport(rptId).getCurViewName();
		int actionId = -1;
		
		Hashtable paras = new Hashtable();
		paras.put("rpt_name", rptId);
		paras.put("view_name", viewId);
		paras.put("is_studio_env", "true");
		
		ActionParameter anActionPar = null;
		try
		{
			anActionPar = new ActionParameter(actionId, paras);
		}
		catch(InvalidParameterException ie)
		{
			if(JRLog.isTrace(4))
				JRLog.trace(4, ie);
			throw new JRScheduleException(ie);
		}
		
		SActionExecutor executor = new SActionExecutor(anActionPar, rptSetEngine);
		
		SActionRst actionRst = null;
		try{
			actionRst = executor.doModifyFlyMeasure(flyResourceScope, oriMeasureName, newMeasureInfo);
		}
		catch(JRScheduleException exp)
		{
			if(JRLog.isTrace(4))
				JRLog.trace(4, exp);
			throw exp;
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "SActionExecutor.doModifyFlyFormula() return: " + Tools.toString(actionRst));
		
		ReportSetActionResult result = actionRst.getReportSetActionResult();
		new ScheduleHelper(rptSetEngine).afterDoAction(rptId, viewId, result);
		
		// fill ref/dest/dynamic web to action rst.
		SReportViewCenter viewCenter = rptSetEngine.getReportViewEngine(rptId, viewId).getReportViewCenter();
		StructureRptSetRst structRst = actionRst.getStructureRptSetRst(rptSet, viewCenter);
		new ActionHelper(rptSetEngine).fillRefComponent(structRst);
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.modifyFlyMeasure()..., return: " + structRst);
		return structRst;
	}
	
	/**
	 * Deletes a fly formula or measure that nothing uses. An unknown name makes isUsedFlyResource
	 * throw 250004, and a resource in use raises code 250034 with its name. A JetRptFlyFormula
	 * node is deleted as a formula and any other node as a measure, and the deleted node is
	 * returned.
	 */
	public BLNode removeFlyResource(FlyResourceScope fsr, String uName) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.removeFlyResource()..., scope: " +
					fsr + " rscQulifiedDisplayName: " + uName);
		
		if(isUsedFlyResource(fsr, uName) == true){
		
			throw new JRScheduleException(250034, new String[] { uName }, null);
		}
		
		JetUUniverse universe = rptSetEngine.getUniverse();
		String rptName = fsr.getReportName();
		JetRptReport report = viewCenterOf(rptName).getOriReportView();
		Scope flyResourceScope = new Scope(report, universe, dataQueryInfo(universe, fsr));
		ResourceStore resourceStore = rptSetEngine.getEngineEnv().getResourceStore();
		OnTheFlyFormulaMeasureLogic formulaAndMeasureLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		BLNode node = formulaAndMeasureLogic.getBLNode(flyResourceScope, uName);
		if(node instanceof JetRptFlyFormula) 
			formulaAndMeasureLogic.delOnTheFlyFormula(flyResourceScope, uName, resourceStore);
		else 
			formulaAndMeasureLogic.delOnTheFlyMeasure(flyResourceScope, uName, resourceStore);

		// Only the undo/redo stack of the named report's current view is cleared, and only after
		// the delete has gone through.
		actionManagerOf(rptName).clearStack();
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.removeFlyResource()..., return: " + node);
		
		return node;
	}
	
	/**
	 * Delegates the usage check to ResourceTool, with isFly passed through.
	 */
	private boolean isUsedByReport(JetUUniverse universe, JetRptReport report,
			String uName, boolean isFly) {
		
		return ResourceTool.isUsedByReport(universe, report, uName, isFly);

	}
	
	/**
	 * Returns false for any resource that is not a JetRptFlyFormula. A formula counts as
	 * referenced when another fly formula's refFormula text contains its mapping name in upper
	 * case, or when a fly measure's reference mapping name equals that name ignoring case. For
	 * example, mapping name sales matches a refFormula that contains SALES.
	 */
	private boolean isReferenced(Scope scope, BLNode resource) {
		String fmlExpression = "";
		if (resource instanceof JetRptFlyFormula) {
			String nameInFormulaExpre = ((JetRptFlyFormula) resource).getMappingName();

			OnTheFlyFormulaMeasureLogic formulaMeasureLogic = ObjectLogicFactory
			.getOnTheFlyFormulaMeasureLogic();
			List formulas = formulaMeasureLogic.getJetRptFlyFormulaList(scope);
			List measures = formulaMeasureLogic.getJetRptFlyMeasureList(scope);
			for(Iterator itFml = formulas.iterator(); itFml.hasNext(); ) {
				JetRptAbstractFormula formula =(JetRptAbstractFormula)itFml.next();
				// The formula itself is skipped so that it never counts as its own reference.
				if(formula.equals(resource))
					continue;
				fmlExpression = formula.getJetUFormula().formulainfo.refFormula;
				if(fmlExpression.contains(nameInFormulaExpre.toUpperCase()))
					return true;
			}
			
			// Measures are checked only after no formula matched, and the first match ends the
			// search.
			for(Iterator itMeasure = measures.iterator(); itMeasure.hasNext(); ) {
				JetRptFlyMeasure measure = (JetRptFlyMeasure) itMeasure.next();
				if(measure.getRefMappingName().equalsIgnoreCase(nameInFormulaExpre))
					return true;
			}
		
		}	
		return false;
	}

	/**
	 * Returns null when the report has no view engine.
	 */
	public IConditionControlExpander getConditionCtrlExpander(String reportUUID) {
		SReportViewEngine viewEngine = rptSetEngine.getReportViewEngine(reportUUID);
		return viewEngine==null ? null : viewEngine.getConditionCtrlExpander();
	}

	/**
	 * Returns a shallow HashMap.clone copy of the view center's browse filters. It returns null
	 * when the report has no view engine or no filters, so an empty map is never returned.
	 */
	public Map getBrowseFilters(String reportUUID) {
		Map browseFilters = null;
		SReportViewEngine viewEngine = rptSetEngine.getReportViewEngine(reportUUID);
		if(viewEngine!=null) {
			HashMap filters = viewEngine.getReportViewCenter().getBrowseFilters();
			if(filters!=null && filters.isEmpty()==false)
				browseFilters = (Map)filters.clone();
		}
		return browseFilters;
	}

	/**
	 * Works like getBrowseFilters on the view center's sort containers, returning a shallow copy
	 * or null.
	 */
	public Map getBrowseRptSortContainers(String reportUUID) {
		Map browseSorts = null;
		SReportViewEngine viewEngine = rptSetEngine.getReportViewEngine(reportUUID);
		if(viewEngine!=null) {
			HashMap sorts = viewEngine.getReportViewCenter().getRptSortContainers();
			if(sorts!=null && sorts.isEmpty()==false)
				browseSorts = (Map)sorts.clone();
		}
		return browseSorts;
	}

	/**
	 * Looks the filter control up by name in the original report view. A missing view engine, an
	 * object that is not a filter control, or an empty value list each give null.
	 */
	public List getFilterCtrlCurrValues(String reportUUID, String filterCtrlUUID) {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngine.getFilterCtrlCurrValues(), rptName: " + reportUUID + " fcName: " + filterCtrlUUID);	//$NON-NLS-1$
		
		SReportViewEngine vEngine = rptSetEngine.getReportViewEngine(reportUUID);
		List vs = null;
		if(vEngine!=null) {
			SReportViewCenter vCenter = vEngine.getReportViewCenter();
			JetObject obj = vCenter.getOriReportView().nameToObject(filterCtrlUUID);
			if(obj instanceof JetRptFilterControl) {
				vs = vCenter.getFilterCtrlValue((JetRptFilterControl)obj);
				if(vs!=null && vs.isEmpty())
					vs = null;
			}
		}
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.getFilterCtrlCurrValues(), return: " + vs);	//$NON-NLS-1$
		return vs;
	}

	/**
	 * Runs an incremental fetch for the given data source, query and business logic on every
	 * report view engine. Each engine returns the names of data containers to refresh; these
	 * become StructureCompRst entries with the fixed values 4, 63, true, true, false, grouped into
	 * one StructureRptRst per report and view. A JRStopEngineException from any engine stops the
	 * whole run.
	 */
	public SRptSetActionResult incrementalRun(String dsName, String qName, String blName) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.incrementalRun()..., dataSourceName: " + 
					dsName + " queryName: " + qName + " blName: " + blName);
		
		ArrayList rptRsts = new ArrayList();
		SReportViewEngine[] viewEngines = rptSetEngine.getAllReportViewEngines();
		if(viewEngines!=null && viewEngines.length>0) {
			for(int i=0; i<viewEngines.length; i++) {
				List dcToRefs = null;
				try {
					dcToRefs = viewEngines[i].incrementalRun(dsName, qName, blName);
				} catch (JRStopEngineException e) {
					throw new JRScheduleException(e);
				}
				if(dcToRefs!=null && dcToRefs.isEmpty()==false) {
					SReportViewCenter vCenter = viewEngines[i].getReportViewCenter();
					String rptID = vCenter.getRptName();
					String viewID = vCenter.getViewName();
					ArrayList dcRsts = new ArrayList();
					int rptCompType = 63;
					for(Object dcName: dcToRefs) {
						StructureCompRst dcRst = new StructureCompRst(
								(String)dcName, null, 4, 
								rptCompType, true, true, false);
						dcRsts.add(dcRst);
					}
					StructureRptRst rptRst = new StructureRptRst(rptID, viewID,
							(StructureCompRst[])dcRsts.toArray(new StructureCompRst[0]));
					rptRsts.add(rptRst);
				}
			}
		}
		StructureRptSetRst result = null;
		if(rptRsts!=null && rptRsts.isEmpty()==false) {
			// Null is returned when no engine had anything to refresh. No schedule or fill step
			// runs here, unlike doAction.
			result = new StructureRptSetRst(null, (StructureRptRst[]) rptRsts.toArray(new StructureRptRst[0]));
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.incrementalRun(), return: " + result);
		return result;
	}

	/**
	 * Fetches the record a link-to-content action points at. The source object is found by name in
	 * the report's original view and wrapped in LinkToContentInfo, with a context holding the
	 * column values, the parameter buffer and the universe. A LinkToContentValueProvider then
	 * queries the target through a raw-data query environment of the view engine. Code 250002 is
	 * thrown when the report has no view engine, and data, condition, IO and parameter failures
	 * are wrapped.
	 */
	public Record getLinkToContentRecord(String reportUUID, ActionWithValueInfo valueInfo) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.getLinkToContentRecord()..., rptName: " + 
					reportUUID + " valueInfo: " + valueInfo);
		
		String uuID = valueInfo.getObjectName();	
		List colValueComparers = valueInfo.getAvailableValues();
		
		// This block only writes trace output for each column value and changes no state.
		if(JRLog.isTrace(6)) {
			Tools.logTrace(6, "####log link report values.");
			
			DbValueComparer colValueComparer = null;
			String column = null;
			DbValue vv = null;
			for(int i=0; colValueComparers!=null && i<colValueComparers.size(); i++) {
				colValueComparer = (DbValueComparer) colValueComparers.get(i);
				column = colValueComparer.columnName;
				vv = (DbValue)colValueComparer.getValue();
				if(JRLog.isTrace(6)) {
					JRLog.trace(6, "col: " + column + " value: " + vv 
							+ (vv==null ? "" : " valueHash: " + vv.hashCode()));
				}
				// For character values, the raw string is also traced, with a marker in place of a
				// null value.
				if(vv instanceof DbChar) {
					DbChar dbChar = (DbChar) vv;
					if(JRLog.isTrace(6)) {
						JRLog.trace(6, "dbChar.v: " + (dbChar.value==null ? "##NULL##" : dbChar.value));
					}
				}
			}		
			Tools.logTrace(6, "####end log link report values.");
		}
		
		SReportViewEngine vEngine = viewEngineOf(reportUUID);
		if(vEngine==null) {
			throw new JRScheduleException(250002, new String[] {reportUUID}, null);
		}
		JetObject obj = vEngine.getReportViewCenter().getOriReportView().nameToObject(uuID);
		// The object found by name is cast to JetRptObject, so the name must resolve to a report
		// object.
		JetRptObject jro = (JetRptObject) obj;
		LinkToContentInfo info = new LinkToContentInfo(jro);
		LinkToContentContext context = new LinkToContentContext(info, colValueComparers,
				rptSetEngine.getEngineEnv().getParamBuf(), rptSetEngine.getUniverse());
		
		QueryInfo targetQueryInfo = info.getTargetQueryInfo();
		SEngineRawDataQueryEnv queryEnv = new SEngineRawDataQueryEnv(vEngine, targetQueryInfo);
		
		LinkToContentValueProvider provider = new LinkToContentValueProvider(rptSetEngine.getDataService(), 
				info, context, queryEnv, vEngine.getRptSetEngine().getEngineEnv());
		Record rd = null;
		try {
			rd = provider.getResult();
		} catch (DSException e) {
			throw new JRScheduleException(e);
		} catch (ConditionException e) {
			throw new JRScheduleException(e);
		} catch (IOException e) {
			throw new JRScheduleException(e);
		} catch (InvalidParameterException e) {
			throw new JRScheduleException(e);
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.getLinkToContentRecord(), return: " + rd);
		return rd;
	}

	/**
	 * Wraps the view center of the report's current view in a PropValueProviderImpl. An unknown
	 * report raises code 250002 with its name.
	 */
	public PropValueProvider getPropValueProvider(String reportUUID) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.getPropValueProvider()..., rptName: " + reportUUID);
		
		SReportViewEngine vEngine = viewEngineOf(reportUUID);
		if(vEngine==null) {
			throw new JRScheduleException(250002, new String[] {reportUUID}, null);
		}
		
		PropValueProviderImpl provider = new PropValueProviderImpl(vEngine.getReportViewCenter());
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.getPropValueProvider(), return: " + provider);
		return provider;
	}

	/**
	 * Throws 250004 when the scope has no resource entity under the parameter name. Otherwise it
	 * asks the parameter logic whether the report uses that parameter.
	 */
	public boolean isUsedFlyParameter(FlyResourceScope flyResScope, String flyParamName) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.isUsedFlyParameter()..., scope: " +
					flyResScope + " paramName: " + flyParamName);
		JetUUniverse uUniverse = rptSetEngine.getUniverse();
		String rptName = flyResScope.getReportName();
		JetRptReport report = viewCenterOf(rptName).getOriReportView();
		Scope resourceScope = new Scope(report, uUniverse, dataQueryInfo(uUniverse, flyResScope));
		if(resourceScope.getResourceEntity(flyParamName, false) == null)
		{
			throw new JRSInvalidParameterException(250004, new String[] { flyParamName }, null);
		}
		boolean used = ObjectLogicFactory.getOnTheFlyParameterLogic().isUsed(uUniverse, report, flyParamName);
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.isUsedFlyParameter()..., return: " + used);
		return used;
	}

	/**
	 * Adds each JetUParameter in list order to a scope that has no query info. The first
	 * DynamicParameterException is wrapped and stops the loop, and parameters added before it are
	 * not removed here.
	 */
	public void addFlyParameter(String reportUUID, List flyParameters) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.addFlyParameter()..., rptName: " + reportUUID + " params: " + flyParameters);
		JetUUniverse uUniverse = rptSetEngine.getUniverse();
		JetRptReport report = viewCenterOf(reportUUID).getOriReportView();
		
		Scope flyParameterScope = new Scope(report, uUniverse, null);
		
		OnTheFlyParameterLogic paramLogic = ObjectLogicFactory.getOnTheFlyParameterLogic();
		for(Object o: flyParameters) {
			JetUParameter flyParam = (JetUParameter)o;
			try {
				paramLogic.addFlyParameter(flyParameterScope, flyParam);
			} catch (DynamicParameterException e) {
				if(JRLog.isTrace(4))
					JRLog.trace(4, e);
				throw new JRScheduleException(e);
			}
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.addFlyParameter().");
	}

	/**
	 * Modifies the fly parameters on the template, then refreshes the report by the
	 * modified parameters. Returns null if no parameter result was produced.
	 */
	public SRptSetActionResult modifyFlyParameter(String reportUUID,
			Map map_nameDisplayName_jetUParameter) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.modifyFlyParameter()..., rptName: " + reportUUID + " params: " + map_nameDisplayName_jetUParameter);
		JetUUniverse uUniverse = rptSetEngine.getUniverse();
		JetRptReport report = viewCenterOf(reportUUID).getOriReportView();
		Scope flyParameterScope = new Scope(report, uUniverse, null);		
		OnTheFlyParameterLogic paramLogic = ObjectLogicFactory.getOnTheFlyParameterLogic();
		List modifiedParamNames = null;
		try {
			// The logic returns the names of the parameters it changed. Only those are refreshed
			// through ActionHelper.changeParameters, and a null or empty list skips the refresh so
			// the method returns null.
			modifiedParamNames = paramLogic.modifyFlyParameter(flyParameterScope, map_nameDisplayName_jetUParameter);
		} catch (DynamicParameterException e) {
			if(JRLog.isTrace(4))
				JRLog.trace(4, e);
			throw new JRScheduleException(e);
		}
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "modify parameters on template, return: " + modifiedParamNames);
		
		ActionHelper helper = new ActionHelper(rptSetEngine);
		StructureRptSetRst structRst = null;
		if(modifiedParamNames!=null && modifiedParamNames.isEmpty()==false)
			structRst = helper.changeParameters((String[]) modifiedParamNames.toArray(new String[0]));
		
		if(structRst==null) {
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of StructureJetEngineImpl.modifyFlyParameter(), return null.");
			return null;
		}
		
		// The schedule step uses the report's current view, read after the template change.
		String viewId = rptSetEngine.getRptSetCenter().getRptSet().getReport(reportUUID).getCurViewName();
		ReportSetActionResult result = structRst.getReportSetActionResult(rptSetEngine.getInfoCenterProvider());
		new ScheduleHelper(rptSetEngine).afterDoAction(reportUUID, viewId, result);
		helper.fillRefComponent(structRst);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.modifyFlyParameter(), return: " + structRst);
		return structRst;
	}

	/**
	 * Removes each named parameter from the report's original view, stopping at the first failure.
	 * The undo/redo stack of that report's current view is cleared only when every removal
	 * succeeded.
	 */
	public void removeFlyParameter(String reportUUID, List paramNames) throws JRScheduleException {
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngineImpl.removeFlyParameter()..., rptName: " + reportUUID + " paramNames: " + paramNames);
		JetRptReport report = viewCenterOf(reportUUID).getOriReportView();
		OnTheFlyParameterLogic paramLogic = ObjectLogicFactory.getOnTheFlyParameterLogic();
		for(Object o: paramNames) {
			String uuid = (String) o;
			try {
				paramLogic.removeFlyParameter(report, uuid);
			} catch (DynamicParameterException e) {
				if(JRLog.isTrace(4))
					JRLog.trace(4, e);
				throw new JRScheduleException(e);
			}
		}
		actionManagerOf(reportUUID).clearStack();
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngineImpl.removeFlyParameter().");
	}

	/**
	 * Works only on an engine opened for a link report. It picks the first view that has link
	 * info, refreshes it for the changed variant names, runs the schedule step, stores a new
	 * LinkReportContext built from this engine's linkInfo and the given values on that view
	 * center, and then fills referenced components. A JRScheduleException without arguments is
	 * thrown when no such view exists. A null helper result returns null without touching the
	 * context.
	 */
	public SRptSetActionResult changeLinkReportValues(ActionWithValueInfo valueInfo,
			Map engineVariant, String[] variantNames, JetUUniverse universe) throws JRScheduleException {
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "StructureJetEngine.changeLinkReportValues(), valueInfo: " + valueInfo
				+ " modifiedParamNames: " + Tools.toString(variantNames));
		
		String[] names = linkReportViewNames();
		if(names==null) {
			JRScheduleException se = new JRScheduleException();
			if(JRLog.isTrace(5)) {
				JRLog.trace(5, "not link report engine.");
				JRLog.trace(5, se);
			}
			throw se;
		}
		
		String rptID = names[0];
		String viewID = names[1];
		StructureRptSetRst structRst = null;
		
		ActionHelper helper = new ActionHelper(rptSetEngine);
		structRst = helper.changeLinkReportValues(rptID, viewID, variantNames);
		if(structRst==null) {
			if(JRLog.isTrace(6))
				JRLog.trace(6, "End of StructureJetEngine.changeLinkReportValues(), return: null");
			return null;
		}
		
		ReportSetActionResult result = structRst.getReportSetActionResult(rptSetEngine.getInfoCenterProvider());
		new ScheduleHelper(rptSetEngine).afterDoAction(rptID, viewID, result);
		
		LinkReportContext context;
		try {
			context = new LinkReportContext(linkInfo, valueInfo.getAvailableValues(), 
					engineVariant, universe, false);
		} catch (JRScheduleException ae) {
			JRLog.trace(5, ae);
			throw ae;
		}	
		
		// The new context is set only after the refresh and schedule steps have succeeded.
		SReportViewEngine engine = rptSetEngine.getReportViewEngine(rptID, viewID);
		SReportViewCenter center = engine.getReportViewCenter();
		center.setLinkToReportContext(context);

		
		helper.fillRefComponent(structRst);
		
		if(JRLog.isTrace(6))
			JRLog.trace(6, "End of StructureJetEngine.changeLinkReportValues(), return: " + structRst);
		return structRst;
	}
	
	// returns the report and view names of the first view bound to link info, or null
	private String[] linkReportViewNames() {
		// Type 1 marks the link report engine. Any other type, or a closed engine, gives null.
		if(rptSetEngine==null || rptSetEngine.getType()!=1) {
			if(JRLog.isTrace(6))
				JRLog.trace(6, "rptSetEngine is null or it is not link report engine. rptSetEngine: " + rptSetEngine);
			return null;
		}
		SReportViewEngine[] vEngines = rptSetEngine.getAllReportViewEngines();
		if(vEngines!=null) {
			SReportViewCenter center;
			for(int i=0; i<vEngines.length; i++) {
				center = vEngines[i].getReportViewCenter();
				// The first view engine whose center holds link info is chosen, in the order
				// getAllReportViewEngines returns them.
				if(center.getLinkInfo()!=null) {
					return new String[] {center.getRptName(), center.getViewName()};
				}
			}
		}
		
		return null;
	}
}
