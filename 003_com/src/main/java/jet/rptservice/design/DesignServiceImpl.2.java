package jet.rptservice.design;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.JREngine;
import jet.exception.EngingPreinitException;
import jet.formula.ParamDesc;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.service.DataSetActionResult;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.agent.RuntimeInfoAgent;
import jet.rptservice.api.ParameterEnvFactory;
import jet.rptservice.api.ParameterInteractiveModeEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ParameterHelper;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.JROAttributes;
import jet.rptservice.util.ConstFmlExecInfoProviderFactory;
import jet.rptservice.util.ParameterTools;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.util.RuntimeInfo;

/**
 *
 * Design service implementation.
 *  
 * 
 */
public class DesignServiceImpl implements DesignService {

	private final int CHAR_DESC=2;
	private static final int HorizontalAlignment=0;

	/**
	 * table of report set id to its engine.
	 */
	private Hashtable SYSTEM_FIELD_TYPE=new Hashtable();
	private Vector Z = new Vector();

	private Hashtable access$302 = new Hashtable();

	/**
	 * add mapped fields to read rds sql.
	 * @param engine
	 * @param rptNames
	 */
	private void _access$1000(JReportEngine engine, String[] rptNames){
		
		// Null or empty names do nothing. A failure on one report is logged and the loop goes on
		// to the next.
		if(rptNames!=null&&rptNames.length>0){
			for (int i = 0; i < rptNames.length; i++) {
				IDataContainer data = (IDataContainer)engine.getReportViewCenter().getReportView()
							.nameToObject(rptNames[i]);
				try {
					Vector[] mappedFlds = engine.prepareMappingFlds((IDataContainer)data);
					engine.prepareRawDataQueryInfo(mappedFlds);
				} catch (JRScheduleException e) {
					if (JRLog.isError(CHAR_DESC)) {
						JRLog.error(CHAR_DESC, e.getMessage(), e);
					}
				} catch (JRStopEngineException e) {
					if (JRLog.isError(CHAR_DESC)) {
						JRLog.error(CHAR_DESC, e.getMessage(), e);
					}	
				}
			}
		}
		
	}
	
	/**
	 * find a report engine for rsdobject
	 * @param center
	 * @param rsdObject
	 * @return
	 */
	private JReportEngine _access$200(ReportViewCenter center,JetRptObject rsdObject){
		JReportEngine engine=null;
		JetRptReport report=JetRptReport.getReport(rsdObject);
		if (report!=center.getOriReportView()){
			JSubReportEngine[] subengines=center.getAllSubReportEngine();
			for (int i=0;i<subengines.length;i++){
				engine=subengines[i];
				if (report==engine.getReportViewCenter().getOriReportView())
					break;
			}
		}else
			engine=center.getReportViewEngine();
		return engine;
	}
	
	/**
	 * Activate a report sheet.
	 * @param rptSetId
	 * @param rptName
	 * @return
	 */
	@Override
	public ReportRst activeReportSheet(String rptSetId, String rptName){
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.activeReportSheet()..., rptSetId : " + rptSetId + " rptName: " + rptName);
		}
		
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if (jrEngine == null) {
			// An unknown report set id is reported through a status 3 result rather than thrown.
			JRScheduleException e = new JRScheduleException(250001, new String[]{rptSetId}, null);
			return new ReportRst(rptSetId, rptName, (String)null, 3, e, this);
		}
		
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		rptSet.setCurReportId(rptName);		
		
		String viewName = rptSet.getReport(rptName).getCurViewName();
		JReportEngine reportEngine = rptSetEngine.getReportViewEngine(rptName, viewName);
		ReportViewCenter center = reportEngine.getReportViewCenter();
		// An invalid report is run again. In DHTML pipeline or on-demand mode the stream engine is
		// first allowed to finish, and on-demand also stops layout first, so the rerun does not
		// overlap it.
		if(!center.isReportValid()){
			if (rptSetEngine.isDHTML() && (rptSetEngine.isDhtmlPipeline() || rptSetEngine.isOnDemandReport())){
				JReportEngine engine = rptSetEngine.getReportViewEngine(rptName, viewName);
				if (engine != null){
					JCommunicator communicator = engine.getCommunicator();
					if (communicator != null){
						if (rptSetEngine.isOnDemandReport()){
							engine.stopLayoutOnly();
						}
						communicator.waitStreamEngineFinished();
					}
				}
			}
			addJoinName(center);
			rptSetEngine.runReport(rptName, viewName);
		}
		
		ReportRst rst = new ReportRst(rptSetId, rptName, viewName, 0, null,
				this);
		Tools.logTrace(6, "End of DesignService.activeReportSheet().");
		return rst;
	}

	/**
	 * Open a report sheet.
	 * @param rptSetId
	 * @param rptNames
	 * @param curIndex
	 * @return
	 */
	public ReportRst openReportSheets(String rptSetId, String[] rptNames, int curIndex, Map rptRTInfo){
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.openReportSheet()..., rptSetId : " + rptSetId + " rptNames: " + Tools.toString(rptNames)
			+ " curIndex: " + curIndex);
		}

		if (rptNames==null||rptNames.length==0){
			if (JRLog.isError(1)){
				JRLog.error(1, "rptNames is null or length is zero.");
			}
			JRScheduleException e = new JRScheduleException(250004);
			return new ReportRst(rptSetId, (String)null, (String)null, 3, e, this);
		}
		// -1 is allowed and keeps the report set's current report. Any other value must index
		// rptNames.
		if (curIndex< -1 || curIndex >= rptNames.length){
			if (JRLog.isError(1)){
				JRLog.error(1, "invalid curIndex, index out of bound.");
			}
			JRScheduleException e = new JRScheduleException(250004);
			return new ReportRst(rptSetId, (String)null, (String)null, 3, e, this);
		}
		
		JREngine jrEngine = (JREngine)SYSTEM_FIELD_TYPE.get(rptSetId);
		if (jrEngine == null) {
			if (JRLog.isError(1)){
				JRLog.error(1, "invalid parameter, code: " + 250001);
			}
			JRScheduleException e = new JRScheduleException(250001, new String[]{rptSetId}, null);
			// Without a valid current index the result has no report name.
			return new ReportRst(rptSetId, curIndex >= 0 ? rptNames[curIndex] : null, (String)null, 3, e, this);
		}
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		ReportSetCenter reportSetCenter = rptSetEngine.getReportSetCenter();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		// The buffer is cloned before prepareParamBuff adds this call's parameters, so that the
		// later key comparison can tell new parameters from old ones.
		Hashtable oldParamBuff=(Hashtable)rptSetEngine.getParamsBuffer().clone();
		String[] oldDSNames=reportSetCenter.getDataSetNames();
		ArrayList presentedDSNames=oldDSNames==null?new ArrayList():new ArrayList(Arrays.asList(oldDSNames));
		// The snapshot is taken before step 1 changes statuses and the current report. It lets a
		// refused or failed afterInitParameter roll those changes back.
		RptSetStatus oldRSStatus = new RptSetStatus(rptSet);
		String curRptName = rptSet.getCurReportId();
		String curViewName = rptSet.getCurReport().getCurViewName();
		
		// Each report starts with only its current view. Later loops read the vector size so that
		// more views would also be handled.
		Vector[] viewNames = new Vector[rptNames.length];
		//1. set status to 0
		for (int i = 0; i < rptNames.length; i++) {			
			viewNames[i] = new Vector();
			JetRptReport rpt = rptSet.getReport(rptNames[i]);
			rpt.setStatus(0);
			String name = rpt.getCurViewName();
			viewNames[i].addElement(name);
			// With curIndex -1 the current report id and view stay as read before the loop.
			if ((curIndex != -1) && (curIndex == i)){
				curRptName = rptNames[i];
				curViewName = name;
				rptSet.setCurReportId(curRptName);
			}
		}
		
		//2.set runtime info
		if (rptRTInfo != null && !rptRTInfo.isEmpty()) {
			Set keys = rptRTInfo.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String rptName = (String) it.next();
				int index = Tools.getIndex(rptName, rptNames);
				if (index >= 0) {
					RuntimeInfo rtInfo = (RuntimeInfo)rptRTInfo.get(rptName);					
					for (int i = 0; i < viewNames[index].size(); i++) {
						rptSetEngine.setRuntimeInfo(rptName, (String)viewNames[index].elementAt(i), new RuntimeInfoAgent(rtInfo, false));
					}
				}
			}
		}

		//3.prepare report engine 
		rptSetEngine.prepareReportEngines(rptNames, viewNames);

		//4.judge if interrupt the runtime process
		try {
			// False from beforeRun ends the open with status 8. Statuses set in step 1 are not
			// restored on this path.
			boolean after = rptSetEngine.beforeRun(rptNames, viewNames, jrEngine);
			if (!after) {
			    ReportRst rst = new ReportRst(rptSetId, curRptName,
						curViewName, 8, null, this);
				return rst;
			}
		} catch(Exception exec) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, exec);
			}
			ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName,
		                                          8, exec,	this);
			return rst;		
		}
		
		//5. init report engines
		try {
			rptSetEngine.preinitEngineAbsolute(rptNames, viewNames);
		} catch (EngingPreinitException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, "a error occurs during preiniting engine.");
			} 
			JRScheduleException e1 = new JRScheduleException(e);
			ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName, -1,
					e1, this);
			return rst;
		} catch (JRScheduleException e) {
			if (JRLog.isError(1)) {
				JRLog.error(1, "a error occurs during preiniting engine.");
			}				
			ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName, -1,
						e, this);
			return rst;
		} 
			 
		rptSetEngine.initRunEngineAbsolute(rptNames,viewNames);		
		
		// Every view engine is refreshed into the data set center before getUsedDataSet reads the
		// used data sets.
		for (int  i = 0; i < rptNames.length; i++) {
			for (int j = 0; j < viewNames[i].size(); j++) {
				String viewName = (String)viewNames[i].elementAt(j);
				JReportEngine rptEngine = rptSetEngine.getReportViewEngine(rptNames[i],viewName);
				rptSetEngine.getReportSetCenter().refreshDataSetCenter(rptEngine.getReportViewCenter());
			}
		}
		//interactive
		Vector collection = reportSetCenter.getUsedDataSet(rptNames,viewNames);
		// A null collection is treated as no used data sets, so no data set results are built.
		String[] used = (collection == null) ? new String[0] : (String[]) collection.toArray(new String[0]);	
		HashMap reports = new HashMap();
		for (int i = 0; i < rptNames.length; i++){
			 for (int j = 0; j < viewNames[i].size(); j++) {
			 	String viewName = (String)viewNames[i].elementAt(j);
			 	createLinkedReportEngine(reports, rptNames[i], viewName);
			 }
		}
		
		HashMap resultMap = new HashMap();
		if (used.length > 0) {
			ArrayList results = new ArrayList();
			for (int i = 0; i < used.length; i++) {
				// A data set that was not in the set before this call gets a result with type 1
				// and action 0. Known data sets get a result only when an action is needed.
				if (!presentedDSNames.contains(used[i])) {
					results.add(new DataSetActionResult(used[i], 1, 0));
					continue;
				}
				DataSetCenter dsCenter = reportSetCenter.getDataSetCenter(used[i]);
				String msg = null;
				int actionType = 0;
				// An init query takes precedence over a cube query: action 3 for a query, 1 for a
				// cube query. Action 0 adds no result.
				if (dsCenter.needInitQuery()) {
					actionType = 3;
				}else if(dsCenter.needInitCubeQuery()){
					actionType = 1;
				}
				if(actionType != 0)
					results.add(new DataSetActionResult(used[i], 3, actionType));
			}
			if (!results.isEmpty()) {
				DataSetActionResult[] dsResults = (DataSetActionResult[]) results.toArray(new DataSetActionResult[results.size()]);
				ActionRst rst = new ActionRst(curRptName, curViewName, null, dsResults, rptSetEngine.getInfoCenterProvider());
				ReportSetActionResult rsActionResult = rst.getReportSetActionResult();
				// All data set results go into a single entry under the key "0".
				resultMap.put(String.valueOf(0), rsActionResult);				
			}
		}
		Hashtable reportInfo = new Hashtable();
		//5.prepare parameter buffer
		for( int i = 0; i < rptNames.length; i++) {
			// The view vectors are the same objects as in viewNames, keyed by report name.
			reportInfo.put(rptNames[i], viewNames[i]);
		}
		try {
			rptSetEngine.prepareParamBuff(reportInfo);
		} catch (JRScheduleException e) {
			// The view name is null here, unlike the other error results of this method.
			return new ReportRst(rptSetId, curRptName, (String)null, 3, e, this);
		}
		
		//compare the parameters
		Hashtable paramBuff=rptSetEngine.getParamsBuffer();
		// New parameters are detected only by a change in buffer size. The keys missing from the
		// snapshot taken before prepareParamBuff become the new parameters, and each of them stops
		// the run for interaction.
		if (oldParamBuff.size()!=paramBuff.size()){
			//3.extract the newParams
			Hashtable newParams=new Hashtable();
			Vector newParamsV=new Vector();
			for (Enumeration keys =paramBuff.keys();keys.hasMoreElements();){
				String key=(String)keys.nextElement();
				if (!oldParamBuff.containsKey(key)){
					ParamDesc pd=(ParamDesc)paramBuff.get(key);
					newParamsV.addElement(pd);
					newParams.put(key,pd);
				}
			}
			
			Hashtable totalParams = new Hashtable();
			totalParams.putAll(paramBuff);
			//4.init the new params's RTE
			for (int i=0;i<newParamsV.size();i++) 
				rptSetEngine.initParamRuntimeEnv((ParamDesc)newParamsV.elementAt(i));
			
			List paramList = null;
	
			paramList = ObjectLogicFactory.getReportSetLogic().getSortParameters(rptSetEngine.getUniverse(), rptSetEngine.getReportSet(), null, true);
			
						
			//5.create a parameterEnv and return it with a JRInteractionException			
			
			ArrayList selectedParam = new ArrayList();
			ParameterInteractiveModeEnv env=null;
			try {
				// A failure while building the environment returns status 3 with no service, and
				// no break point is stored.
				env = _access$302(newParams, totalParams,  rptSetEngine, rptNames, paramList, selectedParam);
			} catch (JRScheduleException e) {
				ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName,
		                                              3, e, null);
				return rst;
			}
			// The interaction result is returned with status 5 and no service. Steps after
			// parameter setup are not reached on this path.
			int sceneId = clearEngine();			
			JRInteractionException ex = new JRInteractionException(1, (ParamDesc[])selectedParam.toArray(new ParamDesc[0]), env);
			ex.setSceneId(sceneId);
			BreakPoint breakPoint = new BreakPoint(used, used.length, rptNames, viewNames, curRptName, curViewName,
					resultMap);
			breakPoint.setRptSetId(rptSetId);
			breakPoint.setOriRptSetStatus(oldRSStatus);
			breakPoint.setParameterEnv(env);
			// The break point is kept under the scene id as a string. This is the same id set on
			// the returned JRInteractionException, so the interrupted open can be matched to it
			// later.
			access$302.put(String.valueOf(sceneId), breakPoint);
			ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName,5, ex, null);
				return rst;			
		}
		

		try {
			boolean after = rptSetEngine.afterInitParameter(rptNames, viewNames, jrEngine);
			if (!after) {
				// A refusal from afterInitParameter restores the set's status and returns 9 with
				// no exception. A thrown exception does the same but carries the exception.
				ReportTools.restoreRptSetStatus(rptSet, oldRSStatus);
				 ReportRst rst = new ReportRst(rptSetId, curRptName,
			                                              curViewName, 9, null, this);
				return rst;
			}
		} catch(Exception exc) {			 
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, exc);
			}
			ReportTools.restoreRptSetStatus(rptSet, oldRSStatus);			
			ReportRst rst = new ReportRst(rptSetId, curRptName, curViewName,
		                                          9, exc,	this);
			return rst;
		}		

		//3. transformer running report
		ReportRst rst = null;
		try {
			// A JRScheduleException from addElement becomes status 4, and equalsIgnoreCase still
			// runs afterwards.
			rst = addElement(rptSetId, used, 0, rptNames, viewNames, curRptName, curViewName, resultMap);
		} catch (JRScheduleException e) {
			rst = new ReportRst(rptSetId, curRptName, curViewName, 4, e,null);
		}
		equalsIgnoreCase(rptSetEngine, rptNames, viewNames);
		
		
		if (JRLog.isTrace(6)) {
			 JRLog.trace(6, "End of DesignService.openReportSheets(), return: " + rst);	
		}		
		
		return rst;
	}

	private ParameterInteractiveModeEnv _access$302(Hashtable newParams, Hashtable totalParams, JRptSetEngine rptSetEngine, String[] rptNames, List paramList, List selectedParam) throws JRScheduleException {
		ParamDesc[] pds = (new ParameterHelper(rptSetEngine)).relateParameters(newParams, totalParams);
		ParamDesc[] sortedParam = ParameterTools.getInstance().sort(pds);	
		// formulaToDel holds every key in totalParams that delOnTheFlyFormula did not return for
		// the sorted related parameters.
		ArrayList formulaParams = delOnTheFlyFormula(sortedParam);
		ArrayList formulaToDel = new ArrayList(totalParams.keySet());
		formulaToDel.removeAll(formulaParams);
		// selectedParam receives the sorted parameters that the caller puts into the
		// JRInteractionException.
		if (selectedParam != null)
			selectedParam.addAll(Arrays.asList(sortedParam));
	
			
		// Parameters are passed as the full buffer, so the environment sees old and new ones
		// together.
		return ParameterEnvFactory.createParameterInteractiveModeEnv(rptSetEngine.getEngineEnv().getResourceStore(), rptSetEngine.getUniverse(), totalParams
				, rptSetEngine.getEngineEnv(), rptSetEngine.getDataService(), rptSetEngine.getCatalogKey(), paramList, formulaToDel,
				ConstFmlExecInfoProviderFactory.createProvider(rptSetEngine, rptNames, (String[])formulaParams.toArray(new String[0]), totalParams));			
	}
	
	private ParameterInteractiveModeEnv _access$400(List newParams,
			List totalParams, JRptSetEngine rptSetEngine, String[] rptNames,
			List paramList) throws JRScheduleException {
		// totaldel holds the names returned for all parameters minus those returned for the new
		// ones.
		ArrayList formulaNames = delOnTheFlyFormula((ParamDesc[])newParams.toArray(new ParamDesc[0]));
		ArrayList totaldel = delOnTheFlyFormula((ParamDesc[])totalParams.toArray(new ParamDesc[0]));
		totaldel.removeAll(formulaNames);

		Hashtable hTotalParams = new Hashtable();
		for(Iterator it = totalParams.iterator(); it.hasNext();) {
			ParamDesc temp = (ParamDesc) it.next();
			// Keys are upper-cased names, so two parameters whose names differ only by case keep
			// the last one seen.
			hTotalParams.put(temp.getName().toUpperCase(), temp);
		}
		return ParameterEnvFactory.createParameterInteractiveModeEnv(rptSetEngine.getEngineEnv().getResourceStore(), rptSetEngine.getUniverse(),
				hTotalParams, rptSetEngine.getEngineEnv(), rptSetEngine.getDataService(), rptSetEngine.getCatalogKey(), 
				paramList, totaldel,
				ConstFmlExecInfoProviderFactory.createProvider(rptSetEngine, rptNames, (String[])formulaNames.toArray(new String[0]), hTotalParams));	
	}
	
	
	public ReportRst openReRunReport(Hashtable params) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.openReRunReport(), params: " + HorizontalAlignment(params));
		}
		
		String saveFileName = (String)params.get("save_file_name");
		String rptSetId = (String)params.get("rpt_set_id");

		// The id must be both non-null and listed in Z. Otherwise null is returned instead of a
		// ReportRst.
		if (rptSetId == null || !Z.contains(rptSetId)) {
			if (JRLog.isError(1)) {
				JRLog.error(1, "invalid report set id: " + rptSetId);
			}
			return null;
		}

		// CHAR_DESC(params) is called after the id check and before the engine is run.
		CHAR_DESC(params);
		JREngine jrEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		
		String diskPath = (String) params.get("rsd_disk_path");
		String serverPath = (String) params.get("rsd_server_path");
		JROAttributes attr = new JROAttributes();
		attr.setDiskPath(diskPath);
		attr.setServerPath(serverPath);

		jrEngine.runReport(saveFileName, attr);
		
		
		// A non-zero engine error code is passed back as the result status along with the thread
		// error.
		if (jrEngine.getEngineErrorCode() != 0) {
			Throwable error = jrEngine.getThreadError();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "errorCode: " + jrEngine.getEngineErrorCode());
				JRLog.trace(6, "Exception: " + error);
				JRLog.trace(6, "status: " + jrEngine.getStatus() + " reason: " + jrEngine.getReason());
				JRLog.trace(6, "The .rsd file isn't opened !");				
			}
			return new ReportRst(rptSetId, (String)null, (String)null, jrEngine.getEngineErrorCode(),
					jrEngine.getThreadError(), null);
		}
		JetRptReportSet reportSet = jrEngine.getRptSetEngine().getReportSet();
		String[] reportViewPair = ReportTools.getCurrentReportName(reportSet);
		String oldRptName=reportViewPair[0];//old report name
		String oldViewName=reportViewPair[1];//old view name
		//the current report is unopen, respond to the client as load success
		if (reportSet.getReport(oldRptName).getStatus() != 0)
		{
			Tools.logTrace(6, "The current report isn't opened in the report set.");
			return new ReportRst(rptSetId, (String)null, (String)null, 0,
					null, null);
		}

		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		String[] rptNames = rptSetEngine.getReportNames();
		Vector[] viewNames = new Vector[rptNames.length];
		
		// These view names are gathered before addEngineListener and are used only for
		// deepDupWithName.
		for (int i = 0; i < rptNames.length; i++) {
			viewNames[i] = new Vector();
			String[] vewNms = rptSetEngine.getReportEngine(rptNames[i]).getViewNames();
			for (int j = 0; j < vewNms.length; j++) {
				viewNames[i].addElement(vewNms[j]);
			}
		}
		ReportRst rst = addEngineListener(rptSetId, oldRptName, oldViewName);
		
		// Report and view names are read again after addEngineListener for equalsIgnoreCase.
		String[] curRptNames = rptSetEngine.getReportNames();
		Vector[] curViewNames = new Vector[curRptNames.length];
		for (int i = 0; i < curViewNames.length; i++) {
			curViewNames[i] = new Vector();
			String[] vewNms = rptSetEngine.getReportEngine(curRptNames[i]).getViewNames();
			for (int j = 0; j < vewNms.length; j++) {
				curViewNames[i].addElement(vewNms[j]);
			}				
		}
		equalsIgnoreCase(rptSetEngine, curRptNames, curViewNames);
		// deepDupWithName is skipped in DHTML pipeline and on-demand modes.
		if (!rptSetEngine.isDhtmlPipeline() && !rptSetEngine.isOnDemandReport()){
			deepDupWithName(rptSetEngine, rptNames, viewNames);
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.openReRunReport(). return:\n: " + rst);
		}		
		return rst;
	}
	

}
