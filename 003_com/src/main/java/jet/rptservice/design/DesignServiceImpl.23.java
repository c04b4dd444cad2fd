package jet.rptservice.design;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.util.JRLog;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.bean.JREngine;
import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.controls.JetObject;
import jet.controls.QueryInfoImpl;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.exception.InvalidParameterException;
import jet.icontrols.QueryInfo;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.reportLogic.service.ReportSetActionResult;
import jet.reportset.DataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptengine.util.RuntimeColMapPool;
import jet.rptservice.api.ActionWithValueInfo;
import jet.rptservice.api.IDataSourceInfo;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.helper.ActionHelper;
import jet.rptservice.design.helper.ScheduleHelper;
import jet.rptservice.engine.JEngineRawDataQueryEnv;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.rptservice.pub.JROAttributes;
import jet.rptservice.pub.LinkToContentContext;
import jet.rptservice.pub.LinkToContentInfo;
import jet.rptservice.pub.PrincipalAttributes;
import jet.rptservice.util.LinkToContentValueProvider;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.util.DbValueComparer;
import jet.util.nls.NLSApplyParam;

/**
 * Design-time service over open report sets; every public entry point takes a report set id and
 * looks up per-set state in the two tables below.
 */
public class DesignServiceImpl implements DesignService {
	private final int ALIGNMENT_HOR_STR_NAMES = 0;
	private final int ALIGNMENT_VER_STR_NAMES = 1;
	/**
	 * Keyed by report set id with JREngine values; Hashtable rejects null keys, so a null rptSetId
	 * throws NullPointerException on lookup instead of producing error 250001.
	 */
	private Hashtable SYSTEM_FIELD_TYPE = new Hashtable();
	/**
	 * Keyed by report set id with Hashtable values; createJREngine requires an entry here as well
	 * as in SYSTEM_FIELD_TYPE.
	 */
	private Hashtable VerticalAlignment = new Hashtable();

	/**
	 * Returns null when the component has no data set, when the mapping list source is 3, or when
	 * no business view resolves; throws 250004 when the name is not a data container.
	 */
	public String getRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getRCNameForComp()...,"
				+ " rptSetId: " + rptSetId
				+ " rptName: " + rptName
				+ " compName: " + compName
				+ " engineKeyword: " + engineKeyword);
		}
		ReportViewCenter rvCenter = contains(rptSetId, rptName);
		rvCenter = continueRunForFilterControl(rvCenter, engineKeyword);

		JetObject jtobj = rvCenter.getReportView().nameToObject(compName);
		// instanceof is also false for null, so an unknown component name ends in 250004 too.
		if (!(jtobj instanceof IDataContainer)) {
			throw new JRSInvalidParameterException(250004, new String[]{compName}, null);
		}
		DataSet ds = ReportTools.getDataSet((JetRptObject) jtobj);
		if (ds == null || ds.getMappingListSrc() == 3) {
			return null;
		}
		String dsName = ds.getDataSourceName();
		String qrName = ds.getQueryName();
		// Stays null unless a business view is found, and a null here makes the method return
		// null.
		DataSourceInfo dataSourceInfo = null;
		JUnifiedBusinessView ubv = canUndo(
			rvCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse(), ds.getQueryInfo());
		if (ubv != null) {
			dataSourceInfo = new DataSourceInfo();
			dataSourceInfo.append(dsName);
			// the business view may have no query
			JetUDemandQuery jtQuery = ubv.getQuery();
			dataSourceInfo.equals((jtQuery == null) ? "" : jtQuery.getResourceName());
			dataSourceInfo.getBLName(ubv.getDisplayName());
			dataSourceInfo.SEDU(2);
		}
		// This traces the intermediate DataSourceInfo, not the string actually returned.
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getRCNameForComp()..., return: " + dataSourceInfo);
		}

		String reVal = null;
		if (dataSourceInfo != null) {
			reVal = getAllReportViewEngines(dataSourceInfo.getDataSourceName(), dataSourceInfo.getQueryName(), dataSourceInfo.getBLName());
		}
		return reVal;
	}

	/**
	 * Delegates to getRCNameForComp, so null results and exceptions are the same.
	 */
	public String getUsableRCNameForComp(String rptSetId, String rptName, String compName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getUsableRCNameForComp()...,"
				+ " rptSetId: " + rptSetId
				+ " rptName: " + rptName
				+ " compName: " + compName
				+ " engineKeyword: " + engineKeyword);
		}
		String result = getRCNameForComp(rptSetId, rptName, compName, engineKeyword);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getUsableRCNameForComp()..., return: " + result);
		}
		return result;
	}

	/**
	 * Returns one getAllReportViewEngines string per distinct DataSourceInfo, in the order the
	 * used data sets are listed.
	 */
	public Vector getRCNameForUsedDataSet(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getRCNameForUsedDataSet()...,"
				+ " rptSetId: " + rptSetId
				+ " rptName: " + rptName
				+ " engineKeyword: " + engineKeyword);
		}
		ReportViewCenter rvCenter = contains(rptSetId, rptName);
		rvCenter = continueRunForFilterControl(rvCenter, engineKeyword);

		Vector vec = getUsedDataSet(rptSetId, rptName, engineKeyword);
		JREngine jtengine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		JRptSetEngine rptsetEngine = jtengine.getRptSetEngine();
		JetUUniverse jtUniverse = rptsetEngine.getUniverse();
		Vector result = new Vector();
		for (int i = 0; i < vec.size(); i++) {
			DataSet ds = rvCenter.getDataSet((String) vec.elementAt(i));
			String blName = ds.getBlName();
			JUnifiedBusinessView ubv = canUndo(jtUniverse, ds.getQueryInfo());
			String dsName = ds.getDataSourceName();
			String qrName = ds.getQueryName();
			// For any resource type other than 2, the first business view registered for this data
			// source and query replaces the canUndo result; if that list is null or empty, the
			// canUndo result is kept.
			if (ds.getDataResourceType() != 2) {
				List ds_bvCol = jtUniverse.getUbvByQuery(dsName, qrName);
				if (ds_bvCol != null && ds_bvCol.size() > 0) {
					ubv = (JUnifiedBusinessView) ds_bvCol.get(0);
				}
			}
			if (ubv != null) {
				DataSourceInfo dataSourceInfo = new DataSourceInfo();
				dataSourceInfo.append(dsName);
				JetUDemandQuery jtQuery = ubv.getQuery();
				dataSourceInfo.equals((jtQuery == null) ? "" : jtQuery.getResourceName());
				dataSourceInfo.getBLName(ubv.getDisplayName());
				dataSourceInfo.SEDU(2);
				// Vector.contains compares with DataSourceInfo.equals(Object), so data sets mapped
				// to one view are listed once only when that method treats them as equal.
				if (!result.contains(dataSourceInfo)) {
					result.add(dataSourceInfo);
				}
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getRCNameForUsedDataSet()..., return: " + result);
		}

		// Second pass turns each distinct entry into its name string; result2 has exactly as many
		// elements as result.
		Vector result2 = new Vector();
		for (int i = 0; i < result.size(); i++) {
			IDataSourceInfo usedDatasource = (IDataSourceInfo) result.get(i);
			result2.add(getAllReportViewEngines(usedDatasource.getDataSourceName(), usedDatasource.getQueryName(),
				usedDatasource.getBLName()));
		}

		return result2;
	}

	/**
	 * Returns null when the name resolves to no business view; on InvalidResource or DSException
	 * the unconverted view is returned after logging.
	 */
	public JUnifiedBusinessView getBusinessViewFromName(String rptSetId, String rptName, String viewFullName, String engineKeyword)
		throws JRScheduleException {
		ReportViewCenter rvCenter = contains(rptSetId, rptName);
		rvCenter = continueRunForFilterControl(rvCenter, engineKeyword);
		JUnifiedBusinessView result;

		JetUUniverse universe = rvCenter.getRptCenter().getRptSetCenter().getRptSetEngine().getUniverse();
		IDataSourceInfo dsInfo = exportToText(universe, viewFullName);
		result = canUndo(universe, new QueryInfoImpl("", dsInfo.getDataSourceName(), dsInfo.getQueryName(), dsInfo
			.getBLName(), dsInfo.getDataResourceType()));

		if (result == null) {
			return result;
		}
		else {
			JRptSetEngine engine = ALIGNMENT_HOR_STR_NAMES(rptSetId);
			try {
				// If the call throws, result keeps the view from canUndo, so callers still get a
				// non-null view.
				result = createNamingSystem(result, formulainfo(engine, result), 1);
			}
			catch (InvalidResource e) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e.getMessage(), e);
				}
			}
			catch (DSException ds) {
				if (JRLog.isTrace(4)) {
					JRLog.trace(4, ds);
				}
				if (JRLog.isError(1)) {
					JRLog.error(1, ds.getMessage(), ds);
				}

			}

		}

		return result;
	}

	/**
	 * Null when the view engine has no report set engine.
	 */
	private JetUUniverse getAllRptDBFields(ReportViewCenter rvCenter) {
		JRptSetEngine rptEngine =
			rvCenter.getReportViewEngine().getRptSetEngine();
		return rptEngine == null ? null : rptEngine.getUniverse();
	}

	@Override
	public JetUUniverse getUniverse(String rptSetId, String rptName, String engineKeyword) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getUniverse()..., rptSetId: " + rptSetId +
				" rptName: " + rptName +
				" engineKeyword: " + engineKeyword);
		}
		if (rptName == null) { // fall back to the current report of the set
			JetRptReportSet rptSet = getReportSetById(rptSetId);
			if (rptSet == null) {
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "End of DesignServiceImpl.getUniverse(), invalid report set id.");
				}
				throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			}
			rptName = rptSet.getCurReportId();
		}
		ReportViewCenter rvCenter = contains(rptSetId, rptName);
		rvCenter = continueRunForFilterControl(rvCenter, engineKeyword);

		JetUUniverse allRptDBFields = getAllRptDBFields(rvCenter);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getUniverse(), return: " + allRptDBFields);
		}
		return allRptDBFields;
	}


	/**
	 * Rejects RSD and bursting RSD sets with 250036. Returns status 0 when nothing needs a rerun,
	 * -1 with the exception when the rerun is rejected, otherwise the listener result.
	 */
	public ReportRst changeNLSParam(String rptSetId, NLSApplyParam nlsParam) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.changeNLSParam()..., rptSetId: " + rptSetId + " nlsParam: " + nlsParam);
		}
		JREngine jtEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (jtEngine == null) {
			JRSInvalidParameterException jrspe = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);

			if (JRLog.isError(2)) {
				JRLog.error(2, 86017, new String[]{ rptSetId}, jrspe);
			}
			throw jrspe;
		}

		JRptSetEngine rptsetEngine = jtEngine.getRptSetEngine();
		if (rptsetEngine.isRsd() || rptsetEngine.isBurstingRsd()) {
			JRScheduleException ex = new JRScheduleException(250036);
			Tools.logTrace(4, ex);
			throw ex;
		}

		JetRptReportSet jtRptSet = rptsetEngine.getReportSet();
		String rptName = jtRptSet.getCurReportId();
		String viewName = jtRptSet.getReport(rptName).getCurViewName();

		ActionHelper actionHelper = new ActionHelper(rptsetEngine);
		HashMap actions = actionHelper.changeNLSParam(nlsParam);

		ReportRst rst = null;

		// No rerun happens here, so no engine listener is attached.
		if (actions == null) { // same record number
			rst = new ReportRst(rptSetId, rptName, viewName, 0, null, this);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "End of DesignServiceImpl.changeNLSParam(), same record number, return: " + rst);
			}
			return rst;
		}
		ScheduleHelper schHelper = new ScheduleHelper(rptsetEngine);
		// Reports made invalid by the change are stopped before subreports are prepared and the
		// report reruns; this call sits outside the try, so its exceptions propagate.
		schHelper.stopInvalidReports(rptName, viewName);
		try {
			schHelper.prepareRunInvalidSubReport(rptName, viewName);
			schHelper.runReport(rptName, viewName, actions);
		}
		catch (JRSInvalidParameterException e) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, e);
			}
			rst = new ReportRst(rptSetId, rptName, viewName, -1, // error result
				e, null);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "End of DesignServiceImpl.changeNLSParam()..., return: " + rst);
			}
			return rst;
		}

		// Reached only after the run has been started.
		rst = addEngineListener(rptSetId, rptName, viewName);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.changeNLSParam(), return: " + rst);
		}
		return rst;
	}

	/**
	 * Unlike getUniverse, this reads the view engine directly, without continueRunForFilterControl
	 * or an engine keyword.
	 */
	public RuntimeColMapPool getRuntimeColMapPool(String rptSetId, String rptName) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getRuntimeColMapPool()..., rptSetId: " + rptSetId + " rptName: " + rptName);
		}
		if (rptName == null) { // fall back to the current report of the set
			JetRptReportSet rptSet = getReportSetById(rptSetId);
			if (rptSet == null) {
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "End of DesignServiceImpl.getLinkMainColNameMap(), invalid report set id.");
				}
				throw new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			}
			rptName = rptSet.getCurReportId();
		}

		ReportViewCenter rvCenter = contains(rptSetId, rptName);
		JReportEngine viewEngine = rvCenter.getReportViewEngine();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "viewEngine: " + viewEngine);
		}
		RuntimeColMapPool pool = viewEngine.getRuntimeColMapPool();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getRuntimeColMapPool()..., return: " + pool);
		}
		return pool;
	}

	/**
	 * Rejects RSD and bursting RSD sets with 250038; returns null when the change produces no
	 * action to run.
	 */
	public ReportRst changeSpecialPath(String rptSetId, JROAttributes rptSetAttr, JROAttributes catalogAttr)
		throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.changeSpecialPath()..., rptSetId: " + rptSetId
				+ " rptSetAttr: " + rptSetAttr
				+ " catalogAttr: " + catalogAttr);
		}
		JREngine jtEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (jtEngine == null) {
			JRSInvalidParameterException jrspe = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			Tools.logTrace(4, jrspe);
			throw jrspe;
		}

		JRptSetEngine rptsetEngine = jtEngine.getRptSetEngine();
		if (rptsetEngine.isRsd() || rptsetEngine.isBurstingRsd()) {
			JRScheduleException ex = new JRScheduleException(250038);
			Tools.logTrace(4, ex);
			throw ex;
		}

		ActionHelper actionHelper = new ActionHelper(rptsetEngine);
		// The action is computed while jtEngine still holds the old attributes; the new ones are
		// stored only afterwards, even when no action results.
		ReportSetActionResult actionResult = actionHelper.changeSpecialPath(rptSetAttr, catalogAttr);
		if (rptSetAttr != null) {
			jtEngine.setReportSetAttributes(rptSetAttr);
		}
		if (catalogAttr != null) {
			jtEngine.setUnvAttributes(catalogAttr);
		}

		ReportRst rst = null;
		if (actionResult != null) {
			HashMap actions = new HashMap();
			// A single action under key "0". Unlike changeNLSParam, no subreports are prepared and
			// runReport exceptions are not turned into an error result.
			actions.put(String.valueOf(0), actionResult);
			JetRptReportSet jtRptSet = rptsetEngine.getReportSet();
			String rptName = jtRptSet.getCurReportId();
			String viewName = jtRptSet.getReport(rptName).getCurViewName();
			ScheduleHelper schHelper = new ScheduleHelper(rptsetEngine);
			schHelper.stopInvalidReports(rptName, viewName);
			schHelper.runReport(rptName, viewName, actions);
			rst = addEngineListener(rptSetId, rptName, viewName);
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.changeSpecialPath()..., return: " + rst);
		}
		return rst;
	}

	/**
	 * Any JRSInvalidParameterException while resolving the view is reported as 250004 with the
	 * three ids joined by commas, e.g. ids s1, r1 and a null keyword give "s1,r1,null".
	 */
	public Record getLinkToContentRecord(String rptSetId, String rptName, String engineKeyword, ActionWithValueInfo valueInfo)
		throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignServiceImpl.getLinkToContentRecord()..., rptSetId: " + rptSetId
				+ " rptName: " + rptName
				+ " valueInfo: " + valueInfo);
		}
		String objectName = valueInfo.getObjectName();
		List values = valueInfo.getAvailableValues();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "####log link report values.");
			// A null value list skips the loop.
			for (int i = 0; values != null && i < values.size(); i++) {
				DbValueComparer comparer = (DbValueComparer) values.get(i);
				DbValue value = comparer.getValue();
				JRLog.trace(6, "col: " + comparer.columnName + " value: " + value
					+ (value == null ? "" : " valueHash: " + value.hashCode()));
				// DbChar values also log their raw value, with "##NULL##" marking a null one.
				if (((Object) value) instanceof DbChar) {
					DbChar dbChar = (DbChar) (Object) value;
					JRLog.trace(6, "dbChar.v: " + (dbChar.value == null ? "##NULL##" : dbChar.value));
				}
			}
			JRLog.trace(6, "####end log link report values.");
		}

		ReportViewCenter rvCenter;
		try {
			rvCenter = continueRunForFilterControl(contains(rptSetId, rptName), engineKeyword);
		}
		catch (JRSInvalidParameterException e) {
			throw new JRSInvalidParameterException(250004, new String[]{rptSetId + "," + rptName + "," + engineKeyword}, null);
		}
		JRptSetEngine rptsetEngine = rvCenter.getReportViewEngine().getRptSetEngine();
		JReportEngine viewEngine = rvCenter.getReportViewEngine();
		JetRptObject rptObj = (JetRptObject) viewEngine.getReport().nameToObject(objectName);
		LinkToContentInfo linkInfo = new LinkToContentInfo(rptObj);
		LinkToContentContext linkContext = new LinkToContentContext(linkInfo, values, rptsetEngine.getParamsBuffer(),
			rptsetEngine.getUniverse());
		QueryInfo targetQueryInfo = linkInfo.getTargetQueryInfo();
		JEngineRawDataQueryEnv queryEnv = new JEngineRawDataQueryEnv(viewEngine, targetQueryInfo);
		LinkToContentValueProvider provider = new LinkToContentValueProvider(rptsetEngine.getDataService(), linkInfo,
			linkContext, queryEnv, rptsetEngine.getEngineEnv());
		// The four checked exceptions are wrapped so callers only ever see JRScheduleException.
		Record result;
		try {
			result = provider.getResult();
		}
		catch (DSException e) {
			throw new JRScheduleException(e);
		}
		catch (ConditionException e) {
			throw new JRScheduleException(e);
		}
		catch (IOException e) {
			throw new JRScheduleException(e);
		}
		catch (InvalidParameterException e) {
			throw new JRScheduleException(e);
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignServiceImpl.getLinkToContentRecord()..., return: " + result);
		}
		return result;
	}

	/**
	 * Path and full file name are set on the duplicate before createNamingSystem and afterInit run
	 * on it.
	 */
	private JetRptReportSet getAllRptViewNames(JetRptReportSet jtRptSet) {
		JetRptReportSet jtRptSetDup = (JetRptReportSet) jtRptSet.deepDupWithName();
		jtRptSetDup.setPath(jtRptSet.getPath());
		jtRptSetDup.setFullFileName(jtRptSet.getFullFileName());
		jtRptSetDup.createNamingSystem();
		jtRptSetDup.afterInit();
		return jtRptSetDup;
	}

	/**
	 * Needs both an engine and stored open parameters for the id; if either is missing, it throws
	 * 250001.
	 */
	public JREngine createJREngine(String rptSetId) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.createJREngine()..., rptSetId: " + rptSetId);
		}
		JREngine oriEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		Hashtable openParams = (Hashtable) VerticalAlignment.get(rptSetId);
		if (oriEngine == null || openParams == null) {
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, "oriEngine: " + oriEngine + " openParams: " + openParams);
			}
			JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
			throw e;
		}
		// The Hashtable copy constructor gives a shallow copy, so the puts and removes below leave
		// the stored open parameters unchanged.
		Hashtable params = new Hashtable(openParams);

		JRptSetEngine edngine = oriEngine.getRptSetEngine();
		PrincipalAttributes attrs = edngine.getRptSetAttributes();
		JetRptReportSet rptSet = (JetRptReportSet) attrs.getPrincipal();
		JROAttributes rptSetAttrs = attrs.getAttributes();
		JetRptReportSet rpt = getAllRptViewNames(rptSet);
		PrincipalAttributes attrs2 = new PrincipalAttributes(rpt);
		attrs2.setDiskPath(rptSetAttrs.getDiskPath());
		attrs2.setServerPath(rptSetAttrs.getServerPath());
		params.put("report_set", attrs2);

		JROAttributes cataLogAttrs = edngine.getCataLogAttributes();
		params.put("catalog", cataLogAttrs);

		NLSApplyParam apParam = edngine.getNLSParam();
		// Hashtable rejects null values, so a missing NLS parameter is removed rather than put.
		if (apParam == null) {
			params.remove("nls_apply_param");
		}
		else {
			params.put("nls_apply_param", apParam);
		}
		clearStack(rpt, edngine, true, true);

		JREngine result = ALIGNMENT_VER_STR_NAMES(openParams);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.createJREngine()..., return: " + result);
		}
		return result;
	}

	/**
	 * Throws 250001 for an unknown id; returns null when the engine has no parameter buffer.
	 */
	public Map getParamBuff(String rptSetId) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.getParamBuff()..., rptSetId: " + rptSetId);
		}
		JREngine oriEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (oriEngine == null) {
			JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
			throw e;
		}
		JRptSetEngine rptSetEngine = oriEngine.getRptSetEngine();
		Hashtable paramsBuffer = rptSetEngine.getParamsBuffer();
		// Shallow copy: callers adding or removing keys do not change the engine's buffer, though
		// the values are shared.
		Hashtable result = paramsBuffer == null ? null : new Hashtable(paramsBuffer);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.getParamBuff()..., return: " + result);
		}
		return result;
	}

	/**
	 * Throws 250001 for an unknown id; the result may be null when no NLS parameter is applied.
	 */
	public NLSApplyParam getNLSApplyParam(String rptSetId) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DesignService.getNLSApplyParam()..., rptSetId: " + rptSetId);
		}
		JREngine oriEngine = (JREngine) SYSTEM_FIELD_TYPE.get(rptSetId);
		if (oriEngine == null) {
			JRSInvalidParameterException e = new JRSInvalidParameterException(250001, new String[]{rptSetId}, null);
			if (JRLog.isTrace(4)) {
				JRLog.trace(4, e);
			}
			throw e;
		}
		JRptSetEngine rptSetEngine = oriEngine.getRptSetEngine();
		NLSApplyParam result = rptSetEngine.getNLSParam();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of DesignService.getNLSApplyParam()..., return: " + result);
		}
		return result;
	}

}
