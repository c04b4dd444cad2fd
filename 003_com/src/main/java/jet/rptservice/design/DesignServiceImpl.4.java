package jet.rptservice.design;
import com.mirevo.resstore.ResourceLoadException;
import com.mirevo.resstore.ResourceNotFoundException;
import com.mirevo.resstore.ResourceStore;
import com.mirevo.util.JRLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.ireport.IDataContainer;
import jet.jetc.ReadFailureException;
import jet.report.JetRptArea;
import jet.report.JetRptObject;
import jet.report.JetRptView;
import jet.reportLogic.objectLogic.DataContainerConvertor;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.design.LinkRecordInfo;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.DataHelper;
import jet.rptservice.design.masterdetail.MasterDetailAPITools;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ActiveMastDetailExecutor;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.manager.EngineManager;
import jet.rptservice.pub.DetailReportContext;
import jet.rptservice.pub.LinkToReportContext;
import jet.rptservice.pub.LinkValueEntry;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ConstFmlExecInfoProviderFactory;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;

public class DesignServiceImpl implements DesignService {
	private static final int HorizontalAlignment = 0;

	/**
	 * report set engine table. key: The engine's id; value: the report set engine.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();
	
	private Hashtable VerticalAlignment = new Hashtable();
	
	/**
	 * break points
	 */
	private Hashtable access$302 = new Hashtable();

	private ArrayList add = new ArrayList();
	
	/**
	 * Apply the linked parameter values to the parameters of the given engine and
	 * re-initialize the report view when any value was set.
	 */
	private void add(JRptSetEngine engine, String rptName, String viewName, LinkToReportContext context)
			throws InvalidParameterException
	{
		Vector parameters = engine.getParameters();
		// A null parameter list gives an empty array, so no link is applied and nothing is re-run.
		ParamDesc[] descs = parameters == null ? new ParamDesc[0] : (ParamDesc[])parameters.toArray(new ParamDesc[0]);
		boolean changed = false;
		// Only type 1 engines take linked values. Type 2 engines and any other type leave the
		// parameters untouched.
		if(engine.getType() == 1)
		{
			List paramLinks = context.getParamLinks();
			if(paramLinks != null && paramLinks.size() > 0)
			{
				for(int i = 0; i < descs.length; i++)
				{
					for(Object item : paramLinks)
					{
						LinkValueEntry entry = (LinkValueEntry)item;
						// Parameter names match link mapping names case-insensitively, and the
						// break below means only the first matching link is applied to each
						// parameter.
						if(!descs[i].getName().equalsIgnoreCase(entry.getColumnAttributes().getMappingName()))
						{
							continue;
						}
						DbValue value = entry.getValue();
						if(value != null)
						{
							// The value is cloned so the parameter does not hold the same DbValue
							// object as the link entry.
							DbValue valueCopy = (DbValue)value.clone();
							if(JRLog.isTrace(6))
							{
								JRLog.trace(6, "####log set param value. dbv: " + valueCopy.hashCode());
								if((Object)valueCopy instanceof DbChar)
								{
									DbChar dbChar = (DbChar)(Object)valueCopy;
									JRLog.trace(6, "vc: " + dbChar.hashCode());
									JRLog.trace(6, "dbChar.v: " + (dbChar.value == null ? "##NULL##" : dbChar.value));
								}
							}
							// A value the parameter rejects is logged and skipped, and it does not
							// count as a change.
							try
							{
								addAll(descs[i], valueCopy, engine.getLocale());
								changed = true;
							}catch(InvalidParameterException e)
							{
								Tools.logTrace(4, e);
							}
						}else
						{
							ParamDesc paramDesc = entry.getParamDesc();
							if(descs[i].isMultipleValue())
							{
								descs[i].setAllSelected(paramDesc.isAllSelected());
							}
							descs[i].set(paramDesc.getValue());
							changed = true;
						}
						break;
					}
				}
			}
		}else if(engine.getType() == 2)
		{
		}
		// The view is re-initialized and the data set center refreshed only when at least one
		// parameter was actually set.
		if(changed)
		{
			JReportEngine reportViewEngine = engine.getReportViewEngine(rptName, viewName);
			reportViewEngine.initRun();
			engine.getReportSetCenter().refreshDataSetCenter(reportViewEngine.getReportViewCenter());
		}
	}
	
	/**
	 * Set the value to the parameter, wrapping it into an array for multiple value parameters.
	 */
	private void addAll(ParamDesc desc, DbValue value, Locale locale) throws InvalidParameterException
	{
		Object paramValue = value;
		// A multiple value parameter needs an array. A single value, for example 5, is wrapped as
		// the one-element array [5], while a value that is already an fArray is passed through
		// unchanged.
		if(desc.isMultipleValue() && !((Object)value instanceof fArray))
		{
			fArray array = fArray.getInstance(desc.getInfo().getDataType(), desc.getColDesc());
			DbValue[] values = new DbValue[1];
			values[0] = value;
			array.set(values);
			paramValue = array;
		}
		desc.setValue((DbValue)paramValue, locale);
	}
	
	public ReportRst openDetailReport(Hashtable params)
	{
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.openDetailReport()..., params = " + HorizontalAlignment(params));
		}
		String rptSetId = (String)params.get("rpt_set_id");
		String rptName = (String)params.get("rpt_name");
		LinkRecordInfo linkRecordInfo = (LinkRecordInfo)params.get("link_info");
		String engineId = (String)params.get("engine_keyword");
		String viewName = clear(rptSetId, rptName);
		String fieldName = linkRecordInfo.getObjectName();
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "rptSetId: " + rptSetId + " rptName: " + rptName + " viewName: " + viewName + " objectName: " + fieldName);
		}
		
		// get parent engine.
		JREngine parentEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptSetEngine = parentEngine.getRptSetEngine();
		JReportEngine curRptEngine = rptSetEngine.getReportViewEngine(rptName, rptSetEngine.getReportSet().getReport(rptName).getCurViewName());
		
		JReportEngine parentRptEngine = null;
		try
		{
			// An engine id the view center does not know gives a result with status 3, carrying
			// the ids joined by commas.
			parentRptEngine = curRptEngine.getReportViewCenter().getRptViewEngine(engineId);
		}catch(JRSInvalidParameterException e)
		{
			JRSInvalidParameterException wrappedEx = new JRSInvalidParameterException(250004,
					new String[]{rptSetId + "," + rptName + "," + engineId}, null);
			return new ReportRst(rptSetId, rptName, null, 3, wrappedEx, this);
		}
		JRptSetEngine parentRptSetEngine = parentRptEngine.getRptSetEngine();
		
		// get current object
		JetRptObject curObject = (JetRptObject)parentEngine.getRptSetEngine().getReportViewEngine(rptName, viewName).getReport().nameToObject(fieldName);
		
		// prepare master detail info
		MasterDetailInfo masterDetailInfo = null;
		// If the master detail info cannot be built, the error is logged and null is returned.
		try
		{
			masterDetailInfo = new MasterDetailInfo(curObject);
		}catch(JRScheduleException e)
		{
			if(JRLog.isError(1))
			{
				JRLog.error(1, "", e);
			}
			return null;		
		}
		masterDetailInfo.setParentQueryDCName(parentRptEngine.getReportViewCenter().getQueryDataContainer(curObject).getInstName());
		JRecord filterRecord = linkRecordInfo.getRecord();
		DetailReportContext context = new DetailReportContext(masterDetailInfo, filterRecord);
		// For an area, the detail engine key becomes the instance name of the object returned by
		// _access$900, not the object name.
		if(curObject instanceof JetRptArea)
		{
			fieldName = _access$900((JetRptArea)curObject).getInstName();
		}
		
		JetRptReportSet detailRptSet = null;
		boolean bFlag;
		String detailRptSetId;
		
		// reuse the detail engine if it already exists, otherwise create it.
		JREngine detailReportEngine = parentRptSetEngine.getReportSetCenter().getReportViewCenter(rptName, viewName).getDetailReportEngine(fieldName);
		// An existing detail engine is reused only if it still has a report set engine. bFlag
		// stays false in that case, which skips parameter prompting and re-initialization further
		// down.
		if(detailReportEngine != null && detailReportEngine.getRptSetEngine() != null)
		{
			bFlag = false;
			detailRptSet = detailReportEngine.getRptSetEngine().getReportSet();
			detailRptSetId = _access$402(detailReportEngine);
		}else
		{
			bFlag = true;
			// first load the given report set file into memory.
			try
			{
				JetUUniverse universe = parentRptSetEngine.getUniverse();				
				
				String realPath = (String)params.get("real_path");	
				// The path must end with a separator before the file name is appended, for example
				// "/rpt" becomes "/rpt/" on Unix.
				if(!realPath.endsWith(File.separator))
				{
					realPath = realPath + File.separator;
				}
				
				detailRptSet = ReportTools.loadReportSet(realPath + masterDetailInfo.getDetailRptSetName(), "", false, universe, parentRptSetEngine.getEngineEnv().getResourceStore().getMemoryStore());
				
				// loop all reports and convert the data container.
				List reportList = detailRptSet.getReports().getChildren();
				DataContainerConvertor convertor = DataContainerConvertor.getConvertInstant();
				// Only report children get their data containers converted; other children of the
				// reports node are left alone.
				for(int i = 0; i < reportList.size(); i++)
				{
					JetObject obj = (JetObject)reportList.get(i);
					if(obj instanceof JetRptReport)
					{
						convertor.doConvertDataContainerInReport(universe, (JetRptReport)obj);
					}
				}				
			}catch (ResourceNotFoundException e)
			{
				if(JRLog.isError(1))
				{
					JRLog.error(1, "", e);
				}
				if(JRLog.isTrace(4))
				{
					JRLog.trace(4, e);
				}
				return null;
			}catch(ResourceLoadException e)
			{
				if(JRLog.isError(1))
				{
					JRLog.error(1, "", e);
				}
				if(JRLog.isTrace(4))
				{
					JRLog.trace(4, e);
				}
				return null;
			}catch(ReadFailureException e)
			{
				if(JRLog.isError(1))
				{
					JRLog.error(1, "", e);
				}
				if(JRLog.isTrace(4))
				{
					JRLog.trace(4, e);
				}
				return null;
			}
			// get the report id.
			detailRptSetId = getReportId();	
			detailReportEngine = EngineManager.createDetailReportEngine(detailRptSet, parentRptEngine, fieldName, masterDetailInfo, params);
			if(detailReportEngine == null)
			{
				return null;
			}
			detailReportEngine.setReportName(masterDetailInfo.getDetailRptSetName());
			
			// The new engine is registered under its new id so later calls can look it up by that
			// id.
			SYSTEM_FIELD_TYPE.put(detailRptSetId, detailReportEngine);
		}
		
		// get detail report view info.
		String dr = masterDetailInfo.getDetailRptName();
		// An empty or missing detail report name falls back to the set's current report. It is
		// written back so every later getter returns the resolved name.
		if(masterDetailInfo.getDetailRptName() == null || masterDetailInfo.getDetailRptName().equals(""))
		{
			dr = detailRptSet.getCurReportId();
			masterDetailInfo.setDetailRptName(dr);
		}
			
		String dv = masterDetailInfo.getDetailViewName();
		// In the same way, an empty view name falls back to the current view of the resolved
		// report.
		if(masterDetailInfo.getDetailViewName() == null || masterDetailInfo.getDetailViewName().equals(""))
		{
			dv = detailRptSet.getReport(masterDetailInfo.getDetailRptName()).getCurViewName();
			masterDetailInfo.setDetailViewName(dv);
		}
			
		// find current report and view
		if(!Tools.equals(dr, detailRptSet.getCurReportId()))
		{
			String[] allRptNames = detailRptSet.getAllReportsName();
			for(int i = 0; i < allRptNames.length; i++)
			{
				String[] rptViews = detailRptSet.getAllRptViewNames(allRptNames[i]);
				JetRptReport rptObj = detailRptSet.getReport(allRptNames[i]);
				if(dr.equals(allRptNames[i]))
				{
					rptObj.setStatus(0);
				}else
				{
					rptObj.setStatus(1);
				}
				for(int j = 0; j < rptViews.length; j++)
				{
					JetRptView viewObj = rptObj.getViewObject(rptViews[j]);
					if(dv.equals(rptViews[j]))
					{
						viewObj.setStatus(0);
					}else
					{
						viewObj.setStatus(1);
					}
				}
			}
			
			detailRptSet.setCurReportId(dr);
		}
		
		JRptSetEngine detailRptSetEngine = detailReportEngine.getRptSetEngine();
		JReportEngine curDetailEngine = detailRptSetEngine.getReportViewEngine(masterDetailInfo.getDetailRptName()
				, masterDetailInfo.getDetailViewName());
		ReportViewCenter rptViewCenter = curDetailEngine.getReportViewCenter();
			
		// get parent field
		fieldName = linkRecordInfo.getObjectName();
		curObject = (JetRptObject)parentRptEngine.getReport().nameToObject(fieldName);
		// get query data container.
		IDataContainer dc = parentRptEngine.getReportViewCenter().getQueryDataContainer(curObject);		
		ActiveMastDetailExecutor masterExecutor = null;
		try
		{
			masterExecutor = MasterDetailAPITools.createActiveExecutor(DataHelper.getGroupTrees(parentRptEngine, curObject)
				, linkRecordInfo.getGroupTreeIndex(), linkRecordInfo.getGroupNodeIndex(), curObject, dc
				, linkRecordInfo.getRecord(), parentRptSetEngine.getEngineEnv().getResourceStore());
		}catch(JRStopEngineException e)
		{
			return new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), -1, new JRScheduleException(220042, e), null);
		}catch(JRScheduleException e)
		{
			return new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), -1, e, null);
		}
		rptViewCenter.setMasterExecutor(masterExecutor);
		rptViewCenter.setSyncStatus(1);
			
		// get all parameters
		if(bFlag)
		{
			// only the interactive parameters which are not in the detail parameters list
			ParamDesc[] inTrParameters = detailRptSetEngine.getInteractParameters();
			ParamDesc[] parameters = null;
			List parametersList = null;
			Vector parametersInDetail = masterDetailInfo.getParaInDetail();
			parametersList = new Vector<ParamDesc>();
			for (int i = 0; i < inTrParameters.length; i++) {
				// The detail parameter list is searched with upper-cased names, so it must hold
				// upper-case names to exclude anything.
				if (parametersInDetail.indexOf(inTrParameters[i].getName().toUpperCase()) == -1)
					parametersList.add(inTrParameters[i]);
			}
			parameters = new ParamDesc[parametersList.size()];
			for(int i = 0;i<parametersList.size();i++){
				parameters[i] = (ParamDesc) parametersList.get(i);
			}
			// parameters is never null at this point; only an empty array skips the prompt.
			if(parameters != null && parameters .length > 0)
			{
				ParameterInteractiveModeEnv env = null;
				parameters = detailRptSetEngine.getAllParameters(parameters);
				
				Vector parameterArray = detailRptSetEngine.getParameters();
				// The id is used both as the scene id of the exception and, as a string, as the
				// key of the stored break point.
				int id = clearEngine();
				
				// Both maps are keyed by upper-case name, so parameter names differing only in
				// case overwrite one another.
				Hashtable allParametersMap = new Hashtable();
				Hashtable paramMap = new Hashtable();
				for(int i = 0; i < parameterArray.size(); i++)
				{
					ParamDesc paramDesc = (ParamDesc)parameterArray.get(i);
					allParametersMap.put(paramDesc.getName().toUpperCase(), paramDesc);
				}
				for(int i = 0; i < parameters.length; i++)
				{
					paramMap.put(parameters[i].getName().toUpperCase(), parameters[i]);
				}
				List resultParams = new ArrayList();
				try
				{
					env = _access$302(paramMap, allParametersMap, parentRptSetEngine, new String[]{masterDetailInfo.getDetailRptName()}, null, resultParams);
				}catch(JRScheduleException e)
				{
					return new ReportRst(rptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), 3, e, null);
				}
				
				JRInteractionException ex = new JRInteractionException(1, 
						(ParamDesc[])resultParams.toArray(new ParamDesc[0]), env);
				ex.setSceneId(id);
				
				String[] rpts = addDetailInfo(detailRptSetEngine.getAllDataSetName());
				Vector[] rptViews = new Vector[1];
				Vector rptView = new Vector();
				rptView.addElement(masterDetailInfo.getDetailViewName());
				rptViews[0] = rptView;
				BreakPoint bkPoint = new BreakPoint(rpts, 0, new String[]{masterDetailInfo.getDetailRptName()}, rptViews, 
						masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), null);
				
				bkPoint.setRptSetId(detailRptSetId);	// record the report set id and linked report info.
				bkPoint.setLinkRecordInfo(linkRecordInfo);
				access$302.put(String.valueOf(id), bkPoint);				
				// Status 5 returns the parameters still to be supplied, without running the
				// report. The break point stored under the scene id keeps the report set id and
				// link record.
				return new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), 5, ex, this);
			}
		}
		
		// refresh filter
		masterExecutor.current();
		
		// set parameters.
		Map paramValues = context.getParamValues();
		if(paramValues != null && !paramValues.isEmpty())
		{
			try
			{
				detailRptSetEngine.setParamValues(paramValues);
			}catch(JRScheduleException e)
			{
				return new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), -1, e, null);
			}
			
			// Only a new engine is re-initialized after its parameters are set; a reused engine
			// keeps its current run state.
			if(bFlag)
			{
				curDetailEngine.initRun();
				detailRptSetEngine.getReportSetCenter().refreshDataSetCenter(curDetailEngine.getReportViewCenter());
			}
		}
		
		String[] rptNames = new String[]{masterDetailInfo.getDetailRptName()};
		Vector[] rptViews = new Vector[1];
		rptViews[0] = new Vector();
		rptViews[0].addElement(masterDetailInfo.getDetailViewName());
		
		// run
		_access$700(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName(), context, bFlag);
		
		// set run result.
		Throwable th = null;
		// A thread error is only logged. The result code below still comes from the engine error
		// code.
		if(detailReportEngine.getThreadError() != null)
		{
			if(JRLog.isError(1))
			{
				JRLog.error(1, "", detailReportEngine.getThreadError());
				JRLog.error(1, "run report failed.");
			}
		}
		Tools.logTrace(6, "run report ok");
		
		// prepare the return value
		int result = detailReportEngine.getEngineErrorCode(masterDetailInfo.getDetailRptName());
		// Only a non-zero error code puts a throwable into the result.
		if(result != 0)
		{
			th = VerticalAlignment(detailRptSetId, masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName());
		}
		ReportViewCenter curRptCenter = detailReportEngine.getRptSetEngine().getReportViewEngine(
				masterDetailInfo.getDetailRptName(), masterDetailInfo.getDetailViewName()).getReportViewCenter();
		// The master detail state is stored on the view center that matches the resolved report
		// and view names.
		curRptCenter.setMasterDetailInfo(masterDetailInfo);
		curRptCenter.setLinkRecordInfo(linkRecordInfo);
		curRptCenter.setSyncStatus(1);
		curRptCenter.setMasterExecutor(masterExecutor);
		
		equalsIgnoreCase(detailReportEngine.getRptSetEngine(), rptNames, rptViews);
		ReportRst rst = new ReportRst(detailRptSetId, masterDetailInfo.getDetailRptName(), 
				masterDetailInfo.getDetailViewName(), result, th, this);
		Tools.logTrace(6, "End of DesignService.openDetailReport(), return: " + rst);
		return rst;
	}
	
	/**
	 * Change the Enumeration to the String array.
	 * @param enu
	 */
	private String[] addDetailInfo(Enumeration enu)
	{
		Vector v = new Vector();
		while(enu.hasMoreElements())
		{
			v.addElement(enu.nextElement());
		}
		// Every element of the enumeration must be a String, or toArray throws
		// ArrayStoreException.
		String[] e = (String[])v.toArray(new String[0]);
		return e;
	}
	
	/**
	 * Get all parameter interactive mode environment from the given report set engine.
	 * @param engineKeyword engine keyword
	 * @return map including all parameter interactive modes. Map: key: [String]: report name; value: [ParameterInteractiveEnv].
	 */
	public Map getParameterInteractiveModeEnvs(String engineKeyword) throws JRSInvalidParameterException 
	{
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignServiceImpl.getParameterInteractiveModeEnvs()..., rptSetId: " + engineKeyword);
		}
		Map result = new HashMap();// key: report name, value: [ParameterInteractiveModeEnv]
		JREngine parentEngine = (JREngine)SYSTEM_FIELD_TYPE.get(engineKeyword);
		JRptSetEngine rptSetEngine = parentEngine.getRptSetEngine();
		rptSetEngine.getReportSetCenter();
		
		// Environments are built only when the engine has buffered parameter values; otherwise the
		// returned map is empty.
		Hashtable paramBuff = rptSetEngine.getParamsBuffer();
		Tools.logTrace(6, "paramBuff: "+paramBuff);
		if(paramBuff != null && !paramBuff.isEmpty())
		{
			JetUUniverse universe = rptSetEngine.getUniverse();
			
			List superDimensions = addDimensions(universe, rptSetEngine.getReportSet());
			
			String[] names = rptSetEngine.getReportNames();
			for(int i = 0; i < names.length; i++)
			{
				String[] paramNames = rptSetEngine.getParametersInRpt(names[i]);// only contains current parameter values
				// Reports without parameters get no entry in the result.
				if(paramNames == null || paramNames.length == 0)
				{
					continue;
				}
			
				Hashtable subParams = new Hashtable();
				for(int j = 0; j < paramNames.length; j++)
				{
					// Each name must be present in the buffer, since a Hashtable rejects null
					// values.
					subParams.put(paramNames[j], paramBuff.get(paramNames[j]));
				}
				ResourceStore resourceStore = rptSetEngine.getEngineEnv().getResourceStore();
				ParameterInteractiveModeEnv env;
				try {
					env = ParameterEnvFactory.createParameterInteractiveModeEnv(resourceStore, universe, 
							subParams, 
							rptSetEngine.getEngineEnv(), 
							rptSetEngine.getDataService(), 
							rptSetEngine.getCatalogKey(),
							superDimensions, null,
							ConstFmlExecInfoProviderFactory.createProvider(rptSetEngine, names, (String[])subParams.
									keySet().toArray(new String[0]), subParams));
					result.put(names[i], env);
				} catch (JRScheduleException e) {
					if(JRLog.isTrace(4))
					{
						JRLog.trace(4,"There is error occurs when build ParameterInteractiveModeEnv for report: " + names[i]);
						JRLog.trace(4, e);
					}
				}
			}
		}
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "End DesignServiceImpl.getParameterInteractiveModeEnvs()..., return: " + result);
		}
		return result;
		
	}
	
	/**
	 * Get the sorted parameter names of the report set, in upper case.
	 * @param universe
	 * @param reportSet
	 * @return
	 */
	private List addDimensions(JetUUniverse universe, JetRptReportSet reportSet)
	{
		List allDimensions = ObjectLogicFactory.getReportSetLogic().getSortParameters(universe, reportSet, null, true);
		if(allDimensions != null && !allDimensions.isEmpty())
		{
			int i = allDimensions.size();
			// The list is walked from the end and each entry is replaced in place, which keeps the
			// order. For example "Region" becomes "REGION".
			while(i-- > 0)
			{
				String name = ((String)allDimensions.get(i)).toUpperCase();
				allDimensions.remove(i);
				allDimensions.add(i, name);
			}
		}
		return allDimensions;
	}
	/**
	 * order alm by prini
	 * @param alm
	 * @param prini
	 */
	private void addDisplayName(List alm, List prini) {
		if (alm != null && !alm.isEmpty() && prini != null && (!prini.isEmpty())) {
			// The list is sorted in place. Collections.sort is stable, so entries missing from
			// prini keep their relative order at the end.
			Collections.sort(alm, new OrderParamComparator(prini));
			for (int i = 0; i < prini.size(); i++) {
				String prinistr = (String) prini.get(i);

			}
		}
	}

	private class OrderParamComparator implements Comparator {
		private List order;

		private OrderParamComparator(List prini) {
			order = prini;
		}

		public int compare(Object arg0, Object arg1) {
			int x = order.indexOf(arg0);
			int y = order.indexOf(arg1);

			// Listed items sort by their index in the order list, and unlisted items sort after
			// them. With order [B, A], comparing A to B gives 1 - 0 = 1, so B comes first, and two
			// unlisted items compare equal.
			return x == -1 ? (y == -1 ? 0 : 1) : (y == -1 ? -1 : (x - y));
		}
	}

	/**
	 * Clear the detail engine in specified field.
	 */
	public void clearDetailEngine(String engineKeyword, String reportName, String fieldName)
	{
		if(JRLog.isTrace(6))
		{
			JRLog.trace(6, "DesignService.clearDetailEngine()..., rptSetId: " + engineKeyword
					+ " rptName: " + reportName + " fieldName: " + fieldName);
		}
		// get parent engine.
		JREngine parentEngine = (JREngine)SYSTEM_FIELD_TYPE.get(engineKeyword);
		
		// clear the child engine.
		JRptSetEngine rptSetEngine = parentEngine.getRptSetEngine();
		JReportEngine curRptEngine = rptSetEngine.getReportViewEngine(reportName, rptSetEngine.getReport(reportName).getCurViewName());
		ReportViewCenter rptViewCenter = curRptEngine.getReportViewCenter();
		JREngine detailEngine = rptViewCenter.getDetailReportEngine(fieldName);
		// The detail engine is removed from the view center before the id table is searched.
		rptViewCenter.removeDetailReportEngine(fieldName);
	
		// find the key
		Enumeration enu = SYSTEM_FIELD_TYPE.keys();
		// The id table is keyed by id, not by engine, so it is searched by value. Only the first
		// matching entry is removed and its engine cleared.
		while(enu.hasMoreElements())
		{
			String key = (String)enu.nextElement();
			JREngine tempDetailEngine = (JREngine)SYSTEM_FIELD_TYPE.get(key);
			if(detailEngine.equals(tempDetailEngine))
			{
				SYSTEM_FIELD_TYPE.remove(key);
				tempDetailEngine.clearEngine();
				break;
			}
		}
	}	
	
}
